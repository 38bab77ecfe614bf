package zone.refactor.text.reader;

import javax.annotation.ParametersAreNonnullByDefault;

import zone.refactor.text.document.Document;

/**
 * Reads a text source into a document.
 */
@ParametersAreNonnullByDefault
public interface DocumentReader {

  /**
   * Parses the given source into a <code>Document</code> object.
   *
   * @param source The document source.
   *
   * @return The document.
   */
  Document parse(String source);
}
