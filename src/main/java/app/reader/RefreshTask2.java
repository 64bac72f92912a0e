/*
 * Puts the web view back in front with the selection overlay above it. It returns the view state
 * to NORMAL and sets needsRedraw, which BringToFrontTask2 clears.
 */
package app.reader;

class RefreshTask2 implements Runnable {
	final EpubView owner;

	RefreshTask2(EpubView epubView) {
		this.owner = epubView;
	}

	public void run() {
		this.owner.log("bringContentViewToFront");
		this.owner.postInvalidate();
		this.owner.bringChildToFront(this.owner.webView);
		this.owner.bringChildToFront(this.owner.selectionOverlay);
		this.owner.viewState = ViewState.NORMAL;
		this.owner.needsRedraw = true;
	}
}
