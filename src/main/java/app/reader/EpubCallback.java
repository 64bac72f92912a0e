/*
 * Contract to test for and fetch a content entry by book ID and key.
 */
package app.reader;

public interface EpubCallback {

    boolean isExists(String bookID, String key);
    ContentEntry getContentData(String bookID, String key);
}
