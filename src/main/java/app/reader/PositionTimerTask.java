package app.reader;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask {
	final EpubWebView owner;


	PositionTimerTask(EpubWebView webView) {
		this.owner = webView;
	}


	/**
	 * Runs on the timer thread and hands the work to handler. Ticks are skipped until a book
	 * is open.
	 */
	public void run() {
		if (this.owner.pageController == null) {
			return;
		}
		if (this.owner.pageController.book == null) {
			return;
		}
		this.owner.handler.postDelayed(this.owner.readerTask, 1);
	}

}
