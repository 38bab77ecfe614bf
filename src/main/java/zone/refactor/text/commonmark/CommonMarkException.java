package zone.refactor.text.commonmark;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A common mark exception.
 */
@ParametersAreNonnullByDefault
public class CommonMarkException extends RuntimeException {

  /**
   * Initializes a new common mark exception.
   */
  public CommonMarkException() {

    super();
  }

  /**
   * Initializes a new common mark exception.
   *
   * @param message The exception message.
   */
  public CommonMarkException(final String message) {

    super(message);
  }
}
