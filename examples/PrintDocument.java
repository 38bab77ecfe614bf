import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

import zone.refactor.text.commonmark.reader.CommonMarkReader;
import zone.refactor.text.document.CodeBlock;
import zone.refactor.text.document.Document;
import zone.refactor.text.document.DocumentElement;
import zone.refactor.text.document.Heading;
import zone.refactor.text.document.Image;
import zone.refactor.text.document.Link;
import zone.refactor.text.document.Text;
import zone.refactor.text.reader.DocumentReader;

/**
 * Prints the title, the metadata and the element tree that the reader makes of a Markdown file.
 */
@ParametersAreNonnullByDefault
public class PrintDocument {

  /**
   * Reads the Markdown file named by the first argument as UTF-8 and prints its document.
   *
   * @param args The path of the Markdown file.
   *
   * @throws IOException If the file can't be read.
   */
  public static void main(final String[] args) throws IOException {

    // With no argument this throws ArrayIndexOutOfBoundsException before anything is read. The
    // file is decoded as UTF-8 whatever the platform charset is.
    String source = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
    DocumentReader reader = new CommonMarkReader();
    Document document;

    // The reader refuses unsupported input with runtime exceptions. Catching them prints one error
    // line and exits with status 1 instead of a stack trace.
    try {

      document = reader.parse(source);

    } catch (RuntimeException e) {

      System.err.println(e);
      System.exit(1);
      // Never reached after exit. Without it the compiler treats document as possibly unassigned
      // below.
      return;
    }

    System.out.println("Title: " + document.getTitle());

    for (Map.Entry<String, String> entry : document.getMetadata().entrySet()) {

      System.out.println("Metadata " + entry.getKey() + ": " + entry.getValue());
    }

    for (DocumentElement element : document.getChildren()) {

      print(element, 0);
    }
  }

  /**
   * Prints an element on a line, indented by its depth, then its children.
   *
   * @param element The element.
   * @param depth   The depth in the tree, 0 for the body's elements.
   */
  private static void print(final DocumentElement element, final int depth) {

    StringBuilder line = new StringBuilder();

    // Two spaces per level, so an element at depth 2 starts with four spaces.
    for (int i = 0; i < depth; i++) {

      line.append("  ");
    }

    line.append(element.getClass().getSimpleName());

    if (element instanceof Text) {

      // Line ends in text are shown as a backslash and n, so each element stays on one output
      // line. For example "a\nb" prints as a\nb.
      line.append(" \"").append(((Text) element).getContent().replace("\n", "\\n")).append('"');

    } else if (element instanceof Heading) {

      line.append(" level ").append(((Heading) element).getLevel());

    } else if (element instanceof CodeBlock) {

      // A block with no named language prints as language "".
      line.append(" language \"").append(((CodeBlock) element).getLanguage()).append('"');

    } else if (element instanceof Link) {

      line.append(' ').append(((Link) element).getUrl());

    } else if (element instanceof Image) {

      line.append(' ').append(((Image) element).getUrl());
    }

    System.out.println(line);

    // Parents print before their children, so the output reads top-down like the tree.
    for (DocumentElement child : element.getChildren()) {

      print(child, depth + 1);
    }
  }
}
