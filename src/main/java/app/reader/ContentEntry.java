/*
 * Holds a content stream with its path, length and timestamp in public fields.
 */
package app.reader;

import java.io.InputStream;

public class ContentEntry {
    public InputStream stream;
    public String path;
    public long length;
    public long timestamp;
}
