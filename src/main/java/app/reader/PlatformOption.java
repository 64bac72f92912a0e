package app.reader;

/**
 * name and value start null, and nothing here sets them.
 */
class PlatformOption {
    public String name;
    public String value;

    public PlatformOption() {}
}
