package zone.refactor.text.document;

import java.util.List;
import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A document: its title, its metadata and the elements of its body.
 */
@ParametersAreNonnullByDefault
public class Document {

  /**
   * The title, empty when the document has none.
   */
  private final String title;
  /**
   * The metadata, by lower-case key.
   */
  private final Map<String, String> metadata;
  /**
   * The elements of the body.
   */
  private final List<DocumentElement> children;

  /**
   * Initializes a new document.
   *
   * @param title    The title.
   * @param metadata The metadata.
   * @param children The elements of the body.
   */
  public Document(final String title, final Map<String, String> metadata, final List<DocumentElement> children) {

    // None of the values is copied, so later changes to the given map or list show through the
    // getters.
    this.title = title;
    this.metadata = metadata;
    this.children = children;
  }

  /**
   * Gets the title.
   *
   * @return The title.
   */
  public String getTitle() {

    return title;
  }

  /**
   * Gets the metadata.
   *
   * @return The metadata.
   */
  public Map<String, String> getMetadata() {

    // Returns the stored map itself. Keys are lower-case, so "Last Tags" is found under "last
    // tags".
    return metadata;
  }

  /**
   * Gets the elements of the body.
   *
   * @return The elements of the body.
   */
  public List<DocumentElement> getChildren() {

    return children;
  }
}
