/*
 * Contract to look up or test stylesheets by key, and to add CSS text.
 */
package app.reader;

public interface StylesheetResolver {
    String get(String key);
    boolean contains(String key);
    void put(String css);
}
