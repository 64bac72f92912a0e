package app.reader;

/**
 * Turns wide viewport and overview mode back on after a layout change and reloads the current
 * view.
 */
class RelayoutTask implements Runnable {
	final EpubView owner;

	RelayoutTask(EpubView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.webView.getSettings().setUseWideViewPort(true);
		owner.webView.getSettings().setLoadWithOverviewMode(true);
		owner.configChanging = false;
		owner.reloadCurrentView();
	}
}
