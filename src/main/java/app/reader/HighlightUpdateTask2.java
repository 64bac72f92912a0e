/*
 * Runnable that tells the reader's highlight listener a highlight was updated; bookHighlights must
 * be non-null when it runs.
 */
package app.reader;

class HighlightUpdateTask2 implements Runnable {
	final ChapterView reader;
	private final Highlight highlight;
	
	HighlightUpdateTask2(ChapterView reader, Highlight highlight) {
		this.reader = reader;
		this.highlight = highlight;
	}

	@Override
    public void run() {
        reader.bookHighlights.onHighlightUpdated(highlight);
    }
}
