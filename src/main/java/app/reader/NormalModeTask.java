package app.reader;

/**
 * Runnable that switches the reader's page callback to the NORMAL view state.
 */
class NormalModeTask implements Runnable {
	final ChapterView reader;
	
	NormalModeTask(ChapterView reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		reader.setPageCallback(ViewState.NORMAL);
	}
}
