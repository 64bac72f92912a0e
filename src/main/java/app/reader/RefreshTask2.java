package app.reader;

class RefreshTask2 implements Runnable {
	final EpubView owner;

	RefreshTask2(EpubView epubView) {
		this.owner = epubView;
	}

	/**
	 * The content view is brought forward before selectionOverlay, so the overlay stays topmost.
	 * The state then returns to NORMAL.
	 */
	public void run() {
		EpubView.log(this.owner,"bringContentViewToFront");
		this.owner.postInvalidate();
		this.owner.bringChildToFront(this.owner.contentView);
		this.owner.bringChildToFront(this.owner.selectionOverlay);
		this.owner.viewState = ViewState.NORMAL;
		this.owner.contentInFront = true;
	}
}
