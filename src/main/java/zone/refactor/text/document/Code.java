package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Inline code.
 */
@ParametersAreNonnullByDefault
public class Code extends DocumentElement {

  /**
   * Initializes a new code element.
   *
   * @param children The child elements.
   */
  public Code(final List<DocumentElement> children) {

    // The code itself is held as Text children, as in Code[Text(co)].
    super(children);
  }
}
