/*
 * Runnable that has the reader load a given page into a target page web view.
 */
package app.reader;

class PageChangeTask3 implements Runnable {
	final EpubView reader;
	int page;
	PageWebView target;
	
	PageChangeTask3(EpubView reader, int page, PageWebView target) {
		this.reader = reader;
		this.page = page;
		this.target = target;
	}
	
	@Override
	public void run() {
		reader.loadPageIntoView(page, target);
	}
}
