package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Superscript inline elements.
 */
@ParametersAreNonnullByDefault
public class Superscript extends DocumentElement {

  /**
   * Initializes a new superscript.
   *
   * @param children The child elements.
   */
  public Superscript(final List<DocumentElement> children) {

    // Read from <sup> tags. It can hold markup such as emphasis and links.
    super(children);
  }
}
