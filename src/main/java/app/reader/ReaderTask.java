/*
 * Runnable that calls scrollToPageEdge on its web view.
 */
package app.reader;

class ReaderTask implements Runnable {
	final EpubWebView owner;

	ReaderTask(EpubWebView epubWebView) {
		this.owner = epubWebView;
	}

	public void run() {
		this.owner.scrollToPageEdge();
	}
}
