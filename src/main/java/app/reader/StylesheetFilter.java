package app.reader;

/**
 * Decides which of a chapter's stylesheets are dropped and supplies replacement CSS by path.
 */
interface StylesheetFilter {
    boolean shouldIgnore(String stylesheetPath);
    String getStylesheet(String stylesheetPath);
    void onStylesheet(String stylesheetPath);
}
