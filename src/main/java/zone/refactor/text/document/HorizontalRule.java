package zone.refactor.text.document;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A horizontal rule between blocks.
 */
@ParametersAreNonnullByDefault
public class HorizontalRule extends DocumentElement {
}
