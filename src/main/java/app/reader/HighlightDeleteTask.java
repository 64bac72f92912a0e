/*
 * Runnable that hands the highlight given at construction to the reader's
 * bookHighlights.onHighlightDeleted when it runs.
 */
package app.reader;

class HighlightDeleteTask implements Runnable {
    final ChapterView reader;
    private final HighlightStyle highlight;

    HighlightDeleteTask(ChapterView reader, HighlightStyle highlight) {
        this.reader = reader;
        this.highlight = highlight;
    }

    @Override
    public void run() {
        reader.bookHighlights.onHighlightDeleted(highlight);
    }
}
