/*
 * Receives search matches one at a time, plus end-of-search events for each chapter and for the
 * whole search.
 */
package app.reader;

public interface SearchListener {
    void onKeySearched(SearchResult r);

    void onSearchFinished(SearchResult r);

    void onSearchFinishedForChapter(SearchResult r);

}
