package app.reader;

/**
 * Runnable that calls the reader's immersive support check, then searches the chapter.
 */
class RefreshLayoutTask implements Runnable {
	final ChapterView reader;
	
	RefreshLayoutTask(ChapterView reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		reader.isImmersiveSupported();
		reader.searchChapter();
	}
}
