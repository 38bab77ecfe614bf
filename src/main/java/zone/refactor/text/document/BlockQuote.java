package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A block quote.
 */
@ParametersAreNonnullByDefault
public class BlockQuote extends DocumentElement {

  /**
   * Initializes a new block quote.
   *
   * @param children The child elements.
   */
  public BlockQuote(final List<DocumentElement> children) {

    // Children are blocks. An empty quote such as ">" has no children.
    super(children);
  }
}
