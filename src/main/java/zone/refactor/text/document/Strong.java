package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Strongly emphasized inline elements.
 */
@ParametersAreNonnullByDefault
public class Strong extends DocumentElement {

  /**
   * Initializes a new strong element.
   *
   * @param children The child elements.
   */
  public Strong(final List<DocumentElement> children) {

    // The tests read **st**, <strong> and <b> as this element.
    super(children);
  }
}
