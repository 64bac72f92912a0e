package app.reader;

/**
 * Runs the search in the search view once its chapter has loaded.
 */
class DelayedLoad implements Runnable {
	final WebPageClient owner;

	DelayedLoad(WebPageClient owner) {
		this.owner = owner;
	}

	public void run() {
		// Does no work itself; it must run only after the search view's chapter has loaded.
		owner.browser.continueSearch();
	}
}
