package app.reader;

/**
 * Runnable that asks the client's browser to schedule a cache retry.
 */
class RefreshTask3 implements Runnable {
	final WebPageClient owner;
	
	RefreshTask3(WebPageClient owner) {
		this.owner = owner;
	}
	
    public void run() {
        owner.browser.scheduleCacheRetry();
    }
}
