/*
 * When run, tells the ChapterView's bookHighlights that the Highlight held since construction was
 * inserted.
 */
package app.reader;

class HighlightInsertTask2 implements Runnable {
    final ChapterView owner;
    private final Highlight highlight;

    HighlightInsertTask2(ChapterView cv, Highlight hl) {
        this.owner = cv;
        this.highlight = hl;
    }

    @Override
    public void run() {
        owner.bookHighlights.onHighlightInserted(highlight);
    }
}
