package app.reader;

/**
 * Reference and value pair with public mutable fields.
 */
public class CipherData {
    public String reference;
    public String value;
}
