package zone.refactor.text.document;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An image.
 */
@ParametersAreNonnullByDefault
public class Image extends DocumentElement {

  /**
   * The url of the image.
   */
  private final String url;
  /**
   * The alternative text.
   */
  private final String alt;
  /**
   * The title, null when there is none.
   */
  @Nullable
  private final String title;

  /**
   * Initializes a new image.
   *
   * @param url   The url of the image.
   * @param alt   The alternative text.
   * @param title The title, or null.
   */
  public Image(final String url, final String alt, @Nullable final String title) {

    // An image has no children, so its alt text is a flat string. Markup in it is dropped: "*alt*
    // `c` text" reads as "alt c text". The title stays null unless one is given.
    this.url = url;
    this.alt = alt;
    this.title = title;
  }

  /**
   * Gets the url of the image.
   *
   * @return The url.
   */
  public String getUrl() {

    return url;
  }

  /**
   * Gets the alternative text.
   *
   * @return The alternative text.
   */
  public String getAlt() {

    return alt;
  }

  /**
   * Gets the title.
   *
   * @return The title, or null.
   */
  @Nullable
  public String getTitle() {

    return title;
  }
}
