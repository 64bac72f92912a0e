package app.reader;

/**
 * label and href start null, and nothing here sets them.
 */
class PlatformOption {
    public String label;
    public String href;

    public PlatformOption() {}
}
