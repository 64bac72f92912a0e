/*
 * Reports the chapter view's current pageInfo to its page-moved listener, which must be non-null.
 */
package app.reader;

class PageMovedTask2 implements Runnable {
	final PageTextTask owner;

	PageMovedTask2(PageTextTask pageTextTask) {
		this.owner = pageTextTask;
	}

	public void run() {
		this.owner.owner.pageMovedListener.onPageMoved(this.owner.owner.pageInfo);
	}
}
