package zone.refactor.text.commonmark.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.ParametersAreNonnullByDefault;

import org.junit.Test;

import zone.refactor.text.commonmark.CommonMarkException;
import zone.refactor.text.document.CodeBlock;
import zone.refactor.text.document.Document;
import zone.refactor.text.document.DocumentElement;
import zone.refactor.text.document.Heading;
import zone.refactor.text.document.Image;
import zone.refactor.text.document.Link;
import zone.refactor.text.document.Text;
import zone.refactor.text.reader.DocumentReader;

/**
 * Tests the common mark reader.
 */
@ParametersAreNonnullByDefault
public class CommonMarkReaderTest {

  /**
   * The reader under test, as a caller gets it.
   */
  private final DocumentReader reader = new CommonMarkReader();

  /**
   * Writes elements as a line, each as its class name, its values in parentheses and its children
   * in brackets.
   *
   * @param elements The elements.
   *
   * @return The elements as a line.
   */
  private static String tree(final List<DocumentElement> elements) {

    // Elements are joined by commas with no spaces, so spacing inside Text stays visible, for
    // example Text(a ).
    return elements.stream().map(element -> {

      String values = "";

      if (element instanceof Text) {

        values = "(" + ((Text) element).getContent() + ")";

      } else if (element instanceof Heading) {

        values = "(" + ((Heading) element).getLevel() + ")";

      } else if (element instanceof CodeBlock) {

        values = "(" + ((CodeBlock) element).getLanguage() + ")";

      } else if (element instanceof Link) {

        // A null title prints as "null" and an empty one as nothing, so Link(/r|null) and
        // Link(/u|) stay distinct.
        values = "(" + ((Link) element).getUrl() + "|" + ((Link) element).getTitle() + ")";

      } else if (element instanceof Image) {

        Image image = (Image) element;
        values = "(" + image.getUrl() + "|" + image.getAlt() + "|" + image.getTitle() + ")";
      }

      // Brackets appear only when there are children, so an empty item prints as bare ListElement.
      String children = element.getChildren().isEmpty() ? "" : "[" + tree(element.getChildren()) + "]";

      return element.getClass().getSimpleName() + values + children;

    }).collect(Collectors.joining(","));
  }

  /**
   * Parses the source and writes the body as a line.
   *
   * @param source The markdown source.
   *
   * @return The body as a line.
   */
  private String body(final String source) {

    return tree(reader.parse(source).getChildren());
  }

  /**
   * Blocks and inlines read into the document tree.
   */
  @Test
  public void readsBody() {

    // "b\\\n" is a backslash line end, giving HardLineBreak. "    ind" is an indented block with
    // no language. The "[r]: /r" definition adds no element of its own.
    String source = "# Head\n\na *em* **st** `co`\nb\\\n[l](/u \"t\") ![al](/i.png)\n\n- x\n- y\n\n1. z\n\n"
        + "> q\n>\n> r\n\n```java\ncode\n```\n\n    ind\n\n---\n\n[ref][r]\n\n[r]: /r\n";

    assertEquals("Heading(1)[Text(Head)],"
        + "Paragraph[Text(a ),Emphasis[Text(em)],Text( ),Strong[Text(st)],Text( ),Code[Text(co)],SoftLineBreak,"
        + "Text(b),HardLineBreak,Link(/u|t)[Text(l)],Text( ),Image(/i.png|al|null)],"
        + "List[ListElement[Text(x)],ListElement[Text(y)]],OrderedList[ListElement[Text(z)]],"
        + "BlockQuote[Paragraph[Text(q)],Paragraph[Text(r)]],CodeBlock(java)[Text(code)],CodeBlock()[Text(ind)],"
        + "HorizontalRule,Paragraph[Link(/r|null)[Text(ref)]]", body(source));
  }

  /**
   * A first paragraph of key-value lines becomes the metadata and the title.
   */
  @Test
  public void readsMetadata() {

    // The Title line becomes the title and leaves the map. Keys are lower-cased and trimmed, and
    // an indented continuation joins with a space, so "a,\n  b" gives "a, b". Modified copies
    // Published when absent.
    Document document = reader.parse("Title: Hi\nPublished: 2 May\nLast Tags : a,\n  b\n\nbody");

    Map<String, String> metadata = new HashMap<>();
    metadata.put("published", "2 May");
    metadata.put("modified", "2 May");
    metadata.put("last tags", "a, b");

    assertEquals("Hi", document.getTitle());
    assertEquals(metadata, document.getMetadata());
    assertEquals("Paragraph[Text(body)]", tree(document.getChildren()));
  }

  /**
   * Metadata rules: a given modified value stays, and a paragraph that is no metadata stays in
   * the body.
   */
  @Test
  public void appliesMetadataRules() {

    // An explicit Modified value is kept, not replaced by Published.
    assertEquals("1", reader.parse("Published: 2\nModified: 1").getMetadata().get("modified"));

    // The first line is no key-value pair, so the whole paragraph stays in the body.
    Document text = reader.parse("Some text\nKey: value");
    assertTrue(text.getMetadata().isEmpty());
    assertEquals("Paragraph[Text(Some text),SoftLineBreak,Text(Key: value)]", tree(text.getChildren()));

    // Markup in a value stops metadata reading.
    Document markup = reader.parse("Key: *value*");
    assertTrue(markup.getMetadata().isEmpty());
    assertEquals("Paragraph[Text(Key: ),Emphasis[Text(value)]]", tree(markup.getChildren()));

    // Empty source gives an empty body.
    assertEquals("", body(""));
  }

  /**
   * Supported inline HTML tags read into their elements, with the text around them.
   */
  @Test
  public void readsInlineHtml() {

    assertEquals("Paragraph[Text(x ),Superscript[Text(1)],Subscript[Text(2)],Emphasis[Text(3)],Emphasis[Text(4)],"
        + "Strong[Text(5)],Strong[Text(6)],Link(/a|t)[Text(7)],Image(/i|al|it),HardLineBreak,Code[Text(8)],Text( y)]",
        body("x <sup>1</sup><sub>2</sub><em>3</em><i>4</i><strong>5</strong><b>6</b><a href=\"/a\" title=\"t\">7</a>"
        + "<img src=\"/i\" alt=\"al\" title=\"it\"/><br/><code>8</code> y"));
  }

  /**
   * Unmapped blocks, unsupported tags and malformed inline HTML are refused.
   */
  @Test
  public void refusesUnsupportedInput() {

    // Block HTML has no element to map to.
    assertThrows(CommonMarkException.class, () -> reader.parse("<div>\nx\n</div>"));

    CommonMarkException tag = assertThrows(CommonMarkException.class, () -> reader.parse("x <span>y</span>"));
    assertTrue(tag.getMessage().contains("span"));

    // Only some RuntimeException is required for an unclosed tag.
    assertThrows(RuntimeException.class, () -> reader.parse("x <sup>y"));
  }

  /**
   * Non-ASCII inline HTML under a non-UTF-8 default charset, empty items and quotes, markup in
   * image alt text, lone blocks in items and quotes, and markup or "&" and "<" beside inline HTML.
   */
  @Test
  public void readsEdgeCases() {

    // Checks that inline HTML decoding doesn't depend on the default charset.
    assertEquals("Paragraph[Text(Caf\u00e9 ),Superscript[Text(\u00e9t\u00e9)]]", body("Caf\u00e9 <sup>\u00e9t\u00e9</sup>"));
    assertEquals("List[ListElement[Text(a)],ListElement,ListElement[Text(c)]]", body("- a\n-\n- c"));
    assertEquals("BlockQuote", body(">"));
    assertEquals("Paragraph[Image(a.png|alt c text|null)]", body("![*alt* `c` text](a.png)"));
    assertEquals("List[ListElement[CodeBlock()[Text(c)]],ListElement[List[ListElement[Text(n)]]]],"
        + "BlockQuote[Heading(1)[Text(h)]]", body("- ```\n  c\n  ```\n- - n\n\n> # h"));
    // "&" and a trailing "<" stay plain text, and Markdown inside a tag is still read, with the
    // link title empty rather than null.
    assertEquals("Paragraph[Text(a & ),Superscript[Emphasis[Text(e)],Link(/u|)[Text(l)],Text(\nb)],Text( <)]",
        body("a & <sup>*e*[l](/u)\nb</sup> <"));
  }
}
