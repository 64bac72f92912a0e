package app.reader;

class ClickTask2 implements Runnable {
	final EpubWebView owner;

	ClickTask2(EpubWebView epubWebView) {
		this.owner = epubWebView;
	}

	/**
	 * The tap point is passed as the click coordinates. clickListener must be set.
	 */
	public void run() {
		this.owner.pageController.clickListener.onClick(this.owner.lastX, this.owner.lastY);
	}
}
