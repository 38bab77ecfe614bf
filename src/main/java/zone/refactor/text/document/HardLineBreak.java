package zone.refactor.text.document;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A hard line break.
 */
@ParametersAreNonnullByDefault
public class HardLineBreak extends DocumentElement {
}
