package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An ordered list of list elements.
 */
@ParametersAreNonnullByDefault
public class OrderedList extends DocumentElement {

  /**
   * Initializes a new ordered list.
   *
   * @param children The child elements.
   */
  public OrderedList(final List<DocumentElement> children) {

    // No start number is stored. Children are ListElement items.
    super(children);
  }
}
