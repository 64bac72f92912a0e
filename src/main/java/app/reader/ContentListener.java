/*
 * Contract to open, test for and size a content item named by a key and an href.
 */
package app.reader;

import java.io.InputStream;

public interface ContentListener {

    InputStream getInputStream(String key, String href);
    boolean isExists(String key, String href);
    long getLength(String key, String href);
}
