package app.reader;

/**
 * Key and value pair with public mutable fields.
 */
public class CipherData {
    public String key;
    public String value;
}
