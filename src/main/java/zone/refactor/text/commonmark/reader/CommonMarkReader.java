package zone.refactor.text.commonmark.reader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import zone.refactor.text.commonmark.CommonMarkException;
import zone.refactor.text.document.CodeBlock;
import zone.refactor.text.document.Document;
import zone.refactor.text.document.DocumentElement;
import zone.refactor.text.document.HardLineBreak;
import zone.refactor.text.document.HorizontalRule;
import zone.refactor.text.document.ListElement;
import zone.refactor.text.document.Paragraph;
import zone.refactor.text.document.SoftLineBreak;
import zone.refactor.text.document.Strong;
import zone.refactor.text.document.Subscript;
import zone.refactor.text.document.Superscript;
import zone.refactor.text.document.Text;
import zone.refactor.text.reader.DocumentReader;

/**
 * Reads a markdown formatted document.
 */
@ParametersAreNonnullByDefault
public class CommonMarkReader implements DocumentReader {

  /**
   * A metadata line is a key of letters, digits, hyphens or spaces, a colon, then the value, e.g.
   * "Published: 2 May" gives key "published" and value "2 May".
   */
  private static final Pattern metadataPattern = Pattern.compile("^(?<key>[a-zA-Z0-9\\- ]+):\\s*(?<content>.*)$");
  /**
   * Matches any text line, so a continuation line after a metadata entry is always accepted and
   * only its leading whitespace is dropped.
   */
  private static final Pattern secondLinePattern = Pattern.compile("^\\s*(?<content>.*)$");

  /**
   * Parses the given document into a <code>Document</code> object.
   *
   * @param source The CommonMark document source.
   *
   * @return A Document object representing the given markdown document.
   */
  @Override
  public Document parse(final String source) {

    Parser parser = Parser.builder().build();

    Node document = parser.parse(source);

    List<DocumentElement> rootElements = build(document);
    // Must run after build, since a paragraph read as metadata is removed from rootElements and so
    // never appears in the document body.
    Map<String, String> metadata = getMetadata(rootElements);

    String title = "";

    // The title is moved out of the metadata map into its own Document field, so it is not stored
    // twice.
    if (metadata.containsKey("title")) {

      title = metadata.get("title");
      metadata.remove("title");
    }

    // A document that gives only a published value also reports it as modified; an explicit
    // modified value is kept as is.
    if (metadata.containsKey("published") && !metadata.containsKey("modified")) {

      metadata.put("modified", metadata.get("published"));
    }

    return new Document(title, metadata, rootElements);
  }

  /**
   * Gets metadata from the first paragraph element in the list of root elements.
   *
   * @param rootElements The root elements.
   *
   * @return All document metadata.
   */
  private Map<String, String> getMetadata(final List<DocumentElement> rootElements) {

    Map<String, String> metadata = new HashMap<>();

    String lastMetaEntry = "";

    try {
      // An empty root list throws IndexOutOfBoundsException here, which is caught below and yields
      // an empty metadata map.
      if (rootElements.get(0) instanceof Paragraph) {

        Paragraph paragraph = (Paragraph) rootElements.get(0);

        if (paragraph.getChildren().size() > 0) {

          for (DocumentElement child : paragraph.getChildren()) {

            // Line breaks only separate entries; each Text child between them is one line.
            if (child instanceof SoftLineBreak || child instanceof HardLineBreak) {

              continue;

            } else if (child instanceof Text) {

              Text text = (Text) child;

              Matcher matcher = metadataPattern.matcher(text.getContent());

              if (!matcher.matches()) {

                // If the first line is not a key-value pair, the paragraph is ordinary text and is
                // left in the document.
                if (lastMetaEntry.isEmpty()) {

                  return metadata;
                }

                Matcher secondLineMatcher = secondLinePattern.matcher(text.getContent());

                if (!secondLineMatcher.matches()) {

                  // A continuation line that does not match means the paragraph is not metadata;
                  // the empty map returned here is immutable.
                  return Collections.emptyMap();
                }

                // A line that is not a key-value pair, after a key, is appended to the previous
                // value with a single space.
                metadata.put(lastMetaEntry, metadata.get(lastMetaEntry) + " " + secondLineMatcher.group("content"));

              } else {

                // Keys are trimmed and lower-cased, so "Title" and "title" are the same entry and
                // a repeated key keeps its last value.
                metadata.put(matcher.group("key").trim().toLowerCase(), matcher.group("content").trim());

                lastMetaEntry = matcher.group("key").trim().toLowerCase();
              }

            } else {

              // Any non-Text inline such as emphasis or a link means the paragraph is not
              // metadata.
              return Collections.emptyMap();
            }
          }

          // Only reached when every child was a line break or metadata text; the first paragraph
          // is then consumed as metadata.
          rootElements.remove(0);

          return metadata;
        }
      }

      return metadata;

    } catch (IndexOutOfBoundsException e) {

      return metadata;
    }
  }

  /**
   * Converts the children of a commonmark node to document elements.
   *
   * @param parentNode The parent node whose children are converted.
   *
   * @return The document elements (with all child elements).
   */
  private List<DocumentElement> build(final Node parentNode) {

    List<DocumentElement> elements = new ArrayList<>();

    for (Node childNode = parentNode.getFirstChild(); childNode != null; childNode = childNode.getNext()) {

      if (childNode instanceof org.commonmark.node.Paragraph) {

        elements.add(new Paragraph(build(childNode)));

      } else if (childNode instanceof org.commonmark.node.Text) {

        elements.add(new Text(((org.commonmark.node.Text) childNode).getLiteral()));

      } else if (childNode instanceof org.commonmark.node.SoftLineBreak) {

        elements.add(new SoftLineBreak());

      } else if (childNode instanceof org.commonmark.node.HardLineBreak) {

        elements.add(new HardLineBreak());

      } else if (childNode instanceof StrongEmphasis) {

        elements.add(new Strong(build(childNode)));

      } else if (childNode instanceof Emphasis) {

        elements.add(new zone.refactor.text.document.Emphasis(build(childNode)));

      } else if (childNode instanceof Code) {

        elements.add(new zone.refactor.text.document.Code(Collections.singletonList(new Text(((Code) childNode).getLiteral()))));

      } else if (childNode instanceof FencedCodeBlock) {

        elements.add(new CodeBlock(Collections.singletonList(new Text(((FencedCodeBlock) childNode).getLiteral().trim())), ((FencedCodeBlock) childNode).getInfo()));

      } else if (childNode instanceof IndentedCodeBlock) {

        elements.add(new CodeBlock(Collections.singletonList(new Text(((IndentedCodeBlock) childNode).getLiteral().trim())), ""));

      } else if (childNode instanceof ThematicBreak) {

        elements.add(new HorizontalRule());

      } else if (childNode instanceof BulletList) {

        elements.add(new zone.refactor.text.document.List(build(childNode)));

      } else if (childNode instanceof OrderedList) {

        elements.add(new zone.refactor.text.document.OrderedList(build(childNode)));

      } else if (childNode instanceof ListItem) {

        // A list item or block quote holding a single paragraph is flattened: the paragraph's
        // children become its content. Any other lone child, or none, is kept as it is.
        if (childNode.getFirstChild() instanceof org.commonmark.node.Paragraph && childNode.getFirstChild().equals(childNode.getLastChild())) {

          elements.add(new ListElement(build(childNode.getFirstChild())));

        } else {

          elements.add(new ListElement(build(childNode)));
        }

      } else if (childNode instanceof BlockQuote) {

        if (childNode.getFirstChild() instanceof org.commonmark.node.Paragraph && childNode.getFirstChild().equals(childNode.getLastChild())) {

          elements.add(new zone.refactor.text.document.BlockQuote(build(childNode.getFirstChild())));

        } else {

          elements.add(new zone.refactor.text.document.BlockQuote(build(childNode)));
        }

      } else if (childNode instanceof Heading) {

        elements.add(new zone.refactor.text.document.Heading(build(childNode), ((Heading) childNode).getLevel()));

      } else if (childNode instanceof Image) {

        StringBuilder alt = new StringBuilder();

        // The alt text is the plain content of all the image's inlines; markup in it is left out.
        childNode.accept(new AbstractVisitor() {

          /**
           * Adds a text to the alt text.
           *
           * @param text The text.
           */
          @Override
          public void visit(final org.commonmark.node.Text text) {

            alt.append(text.getLiteral());
          }

          /**
           * Adds the content of inline code to the alt text.
           *
           * @param code The inline code.
           */
          @Override
          public void visit(final Code code) {

            alt.append(code.getLiteral());
          }

          /**
           * Adds a soft line break to the alt text as a new line.
           *
           * @param softLineBreak The soft line break.
           */
          @Override
          public void visit(final org.commonmark.node.SoftLineBreak softLineBreak) {

            alt.append('\n');
          }

          /**
           * Adds a hard line break to the alt text as a new line.
           *
           * @param hardLineBreak The hard line break.
           */
          @Override
          public void visit(final org.commonmark.node.HardLineBreak hardLineBreak) {

            alt.append('\n');
          }
        });

        elements.add(new zone.refactor.text.document.Image(((Image) childNode).getDestination(), alt.toString(), ((Image) childNode).getTitle()));

      } else if (childNode instanceof Link) {

        elements.add(new zone.refactor.text.document.Link(build(childNode), ((Link) childNode).getDestination(), ((Link) childNode).getTitle()));

      } else if (childNode instanceof HtmlInline) {

        StringBuilder htmlString = new StringBuilder(((HtmlInline) childNode).getLiteral());
        int openTags = openedTags(htmlString.toString());

        // Consecutive inline HTML and text nodes are joined, so an opening tag, its text and its
        // closing tag are parsed as one XML fragment. While a tag is open, any other inline, such
        // as emphasis, a link or a line break, is joined too. All but inline HTML is written as
        // escaped HTML, so a literal "&" or "<" in the text stays text.
        while (childNode.getNext() instanceof HtmlInline || childNode.getNext() instanceof org.commonmark.node.Text
            || (openTags > 0 && childNode.getNext() != null)) {

          childNode = childNode.getNext();

          if (childNode instanceof HtmlInline) {

            htmlString.append(((HtmlInline) childNode).getLiteral());
            openTags += openedTags(((HtmlInline) childNode).getLiteral());

          } else {

            htmlString.append(HtmlRenderer.builder().build().render(childNode));
          }
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {

          // Inline HTML comes from the document source, so DTDs and external entities are refused.
          factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
          factory.setExpandEntityReferences(false);

          DocumentBuilder builder = factory.newDocumentBuilder();

          // Wrapped in an "inline" root so several sibling tags form one well-formed XML document;
          // the bytes are UTF-8, as the XML parser reads them without a declaration. HTML that is
          // not well-formed XML, such as an unclosed tag, raises SAXException.
          org.w3c.dom.Document xml = builder.parse(new ByteArrayInputStream(("<inline>" + htmlString + "</inline>").getBytes(StandardCharsets.UTF_8)));

          parseInlineHtml(xml.getDocumentElement(), elements);

        } catch (ParserConfigurationException | SAXException | IOException e) {

          // Parser failures are rethrown unchecked, so parse never declares checked exceptions.
          throw new RuntimeException(e);
        }

      } else {

        throw new CommonMarkException();
      }
    }

    return elements;
  }

  /**
   * Tells how an inline HTML literal changes the number of open tags.
   *
   * @param literal The inline HTML literal.
   *
   * @return 1 for an opening tag, -1 for a closing tag, else 0.
   */
  private static int openedTags(final String literal) {

    return literal.startsWith("</") ? -1 : literal.matches("<[A-Za-z][\\s\\S]*") && !literal.endsWith("/>") ? 1 : 0;
  }

  /**
   * Parses inline HTML DOM nodes.
   *
   * @param node     The HTML node to parse.
   * @param elements The document elements.
   */
  private void parseInlineHtml(final org.w3c.dom.Node node, final List<DocumentElement> elements) {

    if (node instanceof Element) {

      Element element = (Element) node;

      switch (element.getTagName()) {

        // The synthetic root adds no element of its own; its children go straight into the
        // caller's list.
        case "inline":

          for (int i = 0; i < element.getChildNodes().getLength(); i++) {

            parseInlineHtml(element.getChildNodes().item(i), elements);
          }

          break;

        case "sup":

          List<DocumentElement> supElements = new ArrayList<>();

          for (int i = 0; i < element.getChildNodes().getLength(); i++) {

            parseInlineHtml(element.getChildNodes().item(i), supElements);
          }

          elements.add(new Superscript(supElements));

          break;

        case "sub":

          List<DocumentElement> subElements = new ArrayList<>();

          for (int i = 0; i < element.getChildNodes().getLength(); i++) {

            parseInlineHtml(element.getChildNodes().item(i), subElements);
          }

          elements.add(new Subscript(subElements));

          break;

        // HTML em and i both map to Emphasis, as strong and b both map to Strong below.
        case "em":
        case "i":

          List<DocumentElement> emElements = new ArrayList<>();

          for (int i = 0; i < element.getChildNodes().getLength(); i++) {

            parseInlineHtml(element.getChildNodes().item(i), emElements);
          }

          elements.add(new zone.refactor.text.document.Emphasis(emElements));

          break;

        case "strong":
        case "b":

          List<DocumentElement> strongElements = new ArrayList<>();

          for (int i = 0; i < element.getChildNodes().getLength(); i++) {

            parseInlineHtml(element.getChildNodes().item(i), strongElements);
          }

          elements.add(new Strong(strongElements));

          break;

        case "a":

          List<DocumentElement> aElements = new ArrayList<>();

          for (int i = 0; i < element.getChildNodes().getLength(); i++) {

            parseInlineHtml(element.getChildNodes().item(i), aElements);
          }

          // getAttribute returns an empty string, not null, for an absent href or title.
          elements.add(new zone.refactor.text.document.Link(aElements, element.getAttribute("href"), element.getAttribute("title")));

          break;

        case "img":

          elements.add(new zone.refactor.text.document.Image(element.getAttribute("src"), element.getAttribute("alt"), element.getAttribute("title")));

          break;

        case "br":

          elements.add(new HardLineBreak());

          break;

        case "code":

          List<DocumentElement> codeElements = new ArrayList<>();

          for (int i = 0; i < element.getChildNodes().getLength(); i++) {

            parseInlineHtml(element.getChildNodes().item(i), codeElements);
          }

          elements.add(new zone.refactor.text.document.Code(codeElements));

          break;

        default:

          // Any tag outside this list aborts parsing of the whole document rather than being
          // dropped.
          throw new CommonMarkException("Unsupported inline HTML tag type: " + element.getTagName());
      }

    } else if (node instanceof org.w3c.dom.Text) {

      elements.add(new Text(node.getTextContent()));

    } else {

      // Only elements and text are accepted; an XML comment or processing instruction inside
      // inline HTML fails here.
      throw new CommonMarkException("Unsupported inline HTML node type: " + node.getClass().toString());
    }
  }
}
