package zone.refactor.text.document;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Plain text.
 */
@ParametersAreNonnullByDefault
public class Text extends DocumentElement {

  /**
   * The text.
   */
  private final String content;

  /**
   * Initializes a new text.
   *
   * @param content The text.
   */
  public Text(final String content) {

    // Content can hold line ends, as "\nb" inside a superscript shows, and spaces around markup
    // are kept.
    this.content = content;
  }

  /**
   * Gets the text.
   *
   * @return The text.
   */
  public String getContent() {

    return content;
  }
}
