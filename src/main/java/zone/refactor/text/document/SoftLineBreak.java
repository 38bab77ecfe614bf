package zone.refactor.text.document;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A soft line break, a line end within a paragraph.
 */
@ParametersAreNonnullByDefault
public class SoftLineBreak extends DocumentElement {
}
