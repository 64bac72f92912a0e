package app.reader;

/**
 * Brings the curl view to the current page.
 */
class SyncTask implements Runnable {
	final EpubView reader;

	SyncTask(EpubView reader) {
		this.reader = reader;
	}

	public void run() {
		reader.syncCurlView();
	}
}
