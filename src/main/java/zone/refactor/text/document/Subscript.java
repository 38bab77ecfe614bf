package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Subscript inline elements.
 */
@ParametersAreNonnullByDefault
public class Subscript extends DocumentElement {

  /**
   * Initializes a new subscript.
   *
   * @param children The child elements.
   */
  public Subscript(final List<DocumentElement> children) {

    // In the tests this is read only from inline <sub> tags.
    super(children);
  }
}
