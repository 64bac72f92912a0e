/*
 * Marks paging as pending on the chapter view and runs its delayed layout with the pending
 * overlay.
 */
package app.reader;

class PageRedrawTask implements Runnable {
	final ChapterView owner;

	PageRedrawTask(ChapterView pageView) {
		this.owner = pageView;
	}

	public void run() {
		this.owner.pagingPending = true;
		this.owner.runDelayedLayout(this.owner.pendingOverlay);
	}
}
