package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Emphasized inline elements.
 */
@ParametersAreNonnullByDefault
public class Emphasis extends DocumentElement {

  /**
   * Initializes a new emphasis.
   *
   * @param children The child elements.
   */
  public Emphasis(final List<DocumentElement> children) {

    // Children are inline elements. The tests read *em*, <em> and <i> as this.
    super(children);
  }
}
