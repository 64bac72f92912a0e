/*
 * Drives a curl with a synthetic touch move 200 px left of the curl view's right edge, at a third
 * of its height. After 200 ms it hands off to ScrollTask2.
 */
package app.reader;

import android.os.Handler;

class CurlEndTask implements Runnable {
	final EpubView owner;

	CurlEndTask(EpubView epubView) {
		this.owner = epubView;
	}

	public void run() {
		owner.sendTouchMove(this.owner.curlView.getWidth() - 200, 
				this.owner.curlView.getHeight() / 3);
		this.owner.curlView.invalidate();
		new Handler().postDelayed(new ScrollTask2(this), 200);
	}
}
