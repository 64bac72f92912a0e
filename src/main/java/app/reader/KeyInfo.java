package app.reader;

/**
 * Title and id with a location pair.
 */
public class KeyInfo {
    public String title;
    public String id;
    public StringPair location;
}
