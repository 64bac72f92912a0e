package app.reader;

import android.webkit.WebView;

/**
 * Runnable that hands a web view to the client's browser for page capture.
 */
class ViewUpdateTask implements Runnable {
	final WebPageClient owner;
	private final WebView view;
	
	ViewUpdateTask(WebPageClient owner, WebView view) {
		this.owner = owner;
		this.view = view;
	}
	
    public void run() {
        owner.browser.onPageCaptured(view);
    }
}
