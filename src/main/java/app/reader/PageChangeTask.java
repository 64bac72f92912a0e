package app.reader;

/**
 * Moves to the owner's pendingPageIndex, read when the task runs.
 */
class PageChangeTask implements Runnable {
	final EpubView owner;

	PageChangeTask(EpubView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.goToPage(owner.pendingPageIndex);
	}
}
