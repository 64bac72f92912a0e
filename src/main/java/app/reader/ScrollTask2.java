/*
 * Second step of the forward curl: moves the synthetic touch to 400 px left of the right edge, 200
 * px farther than CurlEndTask, then runs ReloadTask22 after 110 ms.
 */
package app.reader;

import android.os.Handler;

class ScrollTask2 implements Runnable {
	final CurlEndTask owner;

	ScrollTask2(CurlEndTask curlEndTask) {
		this.owner = curlEndTask;
	}

	public void run() {
		this.owner.owner.sendTouchMove(this.owner.owner.curlView.getWidth() - 400, 
				this.owner.owner.curlView.getHeight() / 3);
		this.owner.owner.curlView.invalidate();
		new Handler().postDelayed(new ReloadTask22(this), 110);
	}
}
