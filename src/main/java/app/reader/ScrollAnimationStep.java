package app.reader;

import android.os.Handler;

/**
 * Second step of the scripted curl: it moves the touch 400 px past the right edge, redraws, then
 * queues ReloadTask3 110 ms later.
 */
class ScrollAnimationStep implements Runnable {
	final CurlStartTask task;
	
	ScrollAnimationStep(CurlStartTask task) {
		this.task = task;
	}

	public void run() {
		task.reader.sendTouchMove(task.reader.curlView.getWidth() + 400, task.reader.curlView.getHeight() / 3);
		task.reader.curlView.invalidate();
		new Handler().postDelayed(new ReloadTask3(this), 110);
	}
}
