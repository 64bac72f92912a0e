/*
 * Supplies per-chapter style text and script text, each looked up by chapter number.
 */
package app.reader;

public interface ChapterResources {
    String getStyleForChapter(int page);

    String getScriptForChapter(int page);
}
