package app.reader;

import android.os.Handler;

/**
 * Shows the current page once the blank host page is in place, marks the engine ready and
 * checks the zoom.
 */
class ReloadTask implements Runnable {
	final EpubView reader;

	ReloadTask(EpubView reader) {
		this.reader = reader;
	}

	public void run() {
		reader.goToPage(reader.currentPageIndex);
		reader.slideEnabled = true;
		new Handler().post(new ZoomCheckTask(this));
	}
}
