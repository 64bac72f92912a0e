package app.reader;

/**
 * Reports the end of a whole search to the listener.
 */
class SearchFinishedTask implements Runnable {
	final EpubView owner;
	private final SearchResult result;

	SearchFinishedTask(EpubView owner, SearchResult result) {
		this.owner = owner;
		this.result = result;
	}

	public void run() {
		if (owner.searchListener != null)
			owner.searchListener.onSearchFinished(result);
	}
}
