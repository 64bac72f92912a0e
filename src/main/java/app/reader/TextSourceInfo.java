package app.reader;

class TextSourceInfo {
    String id;
    String source;

    /**
     * Fields start as empty strings, so describe prints no null by default.
     */
    TextSourceInfo() {
        id = new String();
        source = new String();
    }

    public String describe() {
        return "Text id:" + id + "   source:" + source;
    }
}
