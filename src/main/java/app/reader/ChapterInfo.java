/*
 * Mutable holder for a chapter title with its EncryptionMethod, KeyInfo and CipherData.
 */
package app.reader;

public class ChapterInfo {
    public String title;
    public EncryptionMethod value;
    public KeyInfo info;
    public CipherData extra;
}
