/*
 * Runnable that starts a scripted curl by sending a touch move 200 px past the curl view's right
 * edge and redrawing, then queues ScrollAnimationStep 200 ms later.
 */
package app.reader;

import android.os.Handler;

class CurlStartTask implements Runnable {
	final EpubView reader;
	
	CurlStartTask(EpubView reader) {
		this.reader = reader;
	}

	public void run() {
		reader.sendTouchMove(reader.curlView.getWidth() + 200, reader.curlView.getHeight() / 3);
		reader.curlView.invalidate();
		new Handler().postDelayed(new ScrollAnimationStep(this), 200);
	}
}
