package zone.refactor.text.document;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A heading.
 */
@ParametersAreNonnullByDefault
public class Heading extends DocumentElement {

  /**
   * The level, 1 for the highest.
   */
  private final int level;

  /**
   * Initializes a new heading.
   *
   * @param children The inline elements.
   * @param level    The level.
   */
  public Heading(final List<DocumentElement> children, final int level) {

    super(children);
    // Stored without a range check. "# Head" gives level 1, shown by the test printer as
    // Heading(1).
    this.level = level;
  }

  /**
   * Gets the level.
   *
   * @return The level, 1 for the highest.
   */
  public int getLevel() {

    return level;
  }
}
