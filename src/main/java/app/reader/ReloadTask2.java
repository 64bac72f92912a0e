package app.reader;

/**
 * Runnable that reloads the reader's highlights when it runs.
 */
class ReloadTask2 implements Runnable {
	final ChapterView reader;
	
	ReloadTask2(ChapterView reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		reader.loadHighlights();
	}
}
