package app.reader;

/**
 * Runnable that restarts selection: it clears the selection, ends selection mode, then starts it
 * again.
 */
class ReloadDataTask implements Runnable {
	final ReaderSelectionView owner;
	
	ReloadDataTask(ReaderSelectionView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.selector.clearSelection();
		owner.selector.endSelection();
		owner.selector.startSelection();
	}
}
