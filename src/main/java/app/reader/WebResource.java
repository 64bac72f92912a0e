/*
 * Response built for a ContentLoader: MIME type, encoding, headers and a content stream. One
 * constructor wraps a given stream; the other turns a String body into an in-memory byte stream.
 */
package app.reader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

class WebResource {
    String encoding;
    Properties headers;
    String mimeType;
    InputStream content;
    final ContentLoader owner;

    WebResource(ContentLoader loader, String mimeType, String encoding, InputStream stream) {
        this.owner = loader;
        // Each resource gets its own empty Properties, which putHeader fills later.
        headers = new Properties();
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.content = stream;
    }

    WebResource(ContentLoader loader, String mimeType, String encoding, String body) {
        this.owner = loader;
        headers = new Properties();
        this.mimeType = mimeType;
        this.encoding = encoding;
        try {
            // The body is encoded as UTF-8 bytes whatever the encoding argument says.
            this.content = new ByteArrayInputStream(body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    final void putHeader(String key, String value) {
        // Properties is a Hashtable, so a null key or value throws NullPointerException.
        headers.put(key, value);
    }
}
