/*
 * Asks the owner for its next curl bitmap, but only while the view's idleCount is below 30 and the
 * owner is curl-ready and in portrait.
 */
package app.reader;

class ZoomHideRunnable implements Runnable {

	final ZoomCheckRunnable parent ;
	
	private final ScrollWebView view;
	ZoomHideRunnable( ZoomCheckRunnable parent, ScrollWebView view ){
		this.parent = parent;
		this.view = view;
	}
	@Override
	public void run() {
		if (view.idleCount < 30 && parent.owner.isCurlReady() && parent.owner.isPortrait()) {
			parent.owner.getNextCurlBitmap(true);
		}
	}
}
