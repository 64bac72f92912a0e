/*
 * Same four public fields as ChapterInfo, declared in a separate type.
 */
package app.reader;

public class ChapterInfoAlt {
    public String title;
    public EncryptionMethod value;
    public KeyInfo info;
    public CipherData extra;
}
