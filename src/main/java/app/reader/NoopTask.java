/*
 * Runnable bound to an EpubWebView whose run does nothing.
 */
package app.reader;

class NoopTask implements Runnable {
	final EpubWebView owner;

	NoopTask(EpubWebView epubWebView) {
		this.owner = epubWebView;
	}

	public void run() {

	}
}
