package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An item of a list.
 */
@ParametersAreNonnullByDefault
public class ListElement extends DocumentElement {

  /**
   * Initializes a new list element.
   *
   * @param children The child elements.
   */
  public ListElement(final List<DocumentElement> children) {

    // An empty item such as "-" has no children.
    super(children);
  }
}
