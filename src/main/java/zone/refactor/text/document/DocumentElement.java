package zone.refactor.text.document;

import java.util.Collections;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An element of a document, with its child elements.
 */
@ParametersAreNonnullByDefault
public abstract class DocumentElement {

  /**
   * The child elements, empty for an element that holds none.
   */
  private final List<DocumentElement> children;

  /**
   * Initializes a new element without children.
   */
  protected DocumentElement() {

    // Leaf elements share the immutable empty list, so getChildren is never null but can't be
    // added to.
    this(Collections.emptyList());
  }

  /**
   * Initializes a new element.
   *
   * @param children The child elements.
   */
  protected DocumentElement(final List<DocumentElement> children) {

    // The caller's list is kept, not copied.
    this.children = children;
  }

  /**
   * Gets the child elements.
   *
   * @return The child elements.
   */
  public List<DocumentElement> getChildren() {

    return children;
  }
}
