package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A paragraph of inline elements.
 */
@ParametersAreNonnullByDefault
public class Paragraph extends DocumentElement {

  /**
   * Initializes a new paragraph.
   *
   * @param children The child elements.
   */
  public Paragraph(final List<DocumentElement> children) {

    // Children are inline elements, with line ends as SoftLineBreak or HardLineBreak.
    super(children);
  }
}
