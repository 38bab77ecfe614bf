package zone.refactor.text.document;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A link.
 */
@ParametersAreNonnullByDefault
public class Link extends DocumentElement {

  /**
   * The url the link points to.
   */
  private final String url;
  /**
   * The title, null when there is none.
   */
  @Nullable
  private final String title;

  /**
   * Initializes a new link.
   *
   * @param children The inline elements of the link text.
   * @param url      The url the link points to.
   * @param title    The title, or null.
   */
  public Link(final List<DocumentElement> children, final String url, @Nullable final String title) {

    // Unlike an image's alt string, link text is held as child elements. A title may be null, so
    // callers must check it before use.
    super(children);
    this.url = url;
    this.title = title;
  }

  /**
   * Gets the url the link points to.
   *
   * @return The url.
   */
  public String getUrl() {

    return url;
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
