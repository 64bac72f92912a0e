package app.reader;

class VideoClickTask implements Runnable {
	final ChapterView owner;
	private final String url;

	VideoClickTask(ChapterView pageView, String url) {
		this.owner = pageView;
		this.url = url;
	}

	/**
	 * x comes from dragStartX and y from dragStartY, each converted by offsetX or offsetY.
	 */
	public void run() {
		this.owner.clickListener.onVideoClicked(this.owner.offsetX(this.owner.dragStartX), this.owner.offsetY(this.owner.dragStartY), this.url);
	}
}
