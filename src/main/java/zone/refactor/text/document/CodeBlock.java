package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A block of code.
 */
@ParametersAreNonnullByDefault
public class CodeBlock extends DocumentElement {

  /**
   * The language named by the code fence, empty when none is named.
   */
  private final String language;

  /**
   * Initializes a new code block.
   *
   * @param children The code, as text.
   * @param language The language.
   */
  public CodeBlock(final List<DocumentElement> children, final String language) {

    super(children);
    // Stored as given. No language is marked by an empty string, not null: an indented block reads
    // as CodeBlock() and a java fence as CodeBlock(java).
    this.language = language;
  }

  /**
   * Gets the language.
   *
   * @return The language, empty when none is named.
   */
  public String getLanguage() {

    return language;
  }
}
