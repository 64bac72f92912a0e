package app.reader;

/**
 * Runnable that reports a tapped note icon for a highlight; it does nothing when no highlight
 * listener is set.
 */
class NoteIconHitTask implements Runnable {
	final ChapterView reader;
	private final Highlight highlight;
	
	NoteIconHitTask(ChapterView reader, Highlight highlight) {
		this.reader = reader;
		this.highlight = highlight;
	}

	@Override
	public void run() {
		if (reader.bookHighlights != null)
			reader.bookHighlights.onNoteIconHit(highlight);
	}
}
