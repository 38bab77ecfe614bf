package zone.refactor.text.document;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A bullet list of list elements.
 */
@ParametersAreNonnullByDefault
public class List extends DocumentElement {

  /**
   * Initializes a new bullet list.
   *
   * @param children The list elements.
   */
  public List(final java.util.List<DocumentElement> children) {

    // The class name hides java.util.List in this file, so the parameter type needs its full name.
    super(children);
  }
}
