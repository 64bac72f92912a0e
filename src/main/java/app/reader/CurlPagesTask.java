package app.reader;

/**
 * Reloads the curl view's sheets on the UI thread after the page size changed.
 */
class CurlPagesTask implements Runnable {
	final CurlView view;

	CurlPagesTask(CurlView view) {
		this.view = view;
	}

	public void run() {
		// Sheets are reloaded at the new bitmap size before rendering.
		view.updatePages();
		view.requestRender();
	}
}
