/*
 * Holds a text id and source, both empty until set, and formats them as one line of text.
 */
package app.reader;

public class TextSourceInfo {
    public String id;
    public String src;

    TextSourceInfo() {
        id = new String();
        src = new String();
    }

    public String describe() {
        return "Text id:" + id + "   source:" + src;
    }
}
