/*
 * Callbacks for a page move, a chapter load, and a failed move either way.
 */
package app.reader;

public interface PageMoveListener {
    void onPageMoved(PageInfo info);
    void onChapterLoaded(int chapterIndex);
    void onFailedToMove(boolean forward);
}
