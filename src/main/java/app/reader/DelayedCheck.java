package app.reader;

import android.webkit.WebView;

/**
 * Runs 1.5 s after a page load while the engine is not ready yet; once the main view (101) has
 * loaded, the engine counts as ready.
 */
class DelayedCheck implements Runnable {
	final WebPageClient owner;
	private final WebView view;

	DelayedCheck(WebPageClient owner, WebView view) {
		this.owner = owner;
		this.view = view;
	}

	public void run() {
		// Only the view with id 101 makes the engine ready; for any other view slideEnabled stays
		// as it is.
		if (view.getId() == 101)
			owner.browser.slideEnabled = true;
	}
}
