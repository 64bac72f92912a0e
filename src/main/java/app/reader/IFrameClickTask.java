package app.reader;

class IFrameClickTask implements Runnable {
	final ChapterView owner;
	private final String url;

	IFrameClickTask(ChapterView pageView, String url) {
		this.owner = pageView;
		this.url = url;
	}

	/**
	 * x comes from dragStartX and y from dragStartY, each converted by offsetX or offsetY.
	 */
	public void run() {
		this.owner.clickListener.onIFrameClicked(this.owner.offsetX(this.owner.dragStartX), this.owner.offsetY(this.owner.dragStartY), this.url);
	}
}
