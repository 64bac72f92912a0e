/*
 * Raises the curl view, then the selection overlay above it, and sizes the overlay to the
 * highlight rectangle at the web view's scale. It then requests a redraw and clears needsRedraw.
 */
package app.reader;

class BringToFrontTask2 implements Runnable {
	final EpubView owner;

	BringToFrontTask2(EpubView epubView) {
		this.owner = epubView;
	}

	public void run() {
		this.owner.bringChildToFront(this.owner.curlView);
		this.owner.bringChildToFront(this.owner.selectionOverlay);
		this.owner.selectionOverlay.setBounds(
				this.owner.getHighlightRect(), 
				this.owner.webView.getScale(), false);
		this.owner.postInvalidate();
		this.owner.needsRedraw = false;
	}

}
