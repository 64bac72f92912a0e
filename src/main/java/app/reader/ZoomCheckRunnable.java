/*
 * When run, marks the view zoomPending and schedules a ZoomHideRunnable after the stored delay.
 */
package app.reader;

import android.os.Handler;

class ZoomCheckRunnable implements Runnable {
	
	final ChapterView owner ;
	
	private final ScrollWebView view;
	private final long delay;

	ZoomCheckRunnable( ChapterView owner, ScrollWebView view, long delay ){
		this.owner = owner ;
		this.view = view;
		this.delay = delay;
	}


	public void run() {
		view.zoomPending = true;
		// A no-argument Handler binds to the running thread's Looper, so this must run on a thread
		// that has one.
		new Handler().postDelayed( new ZoomHideRunnable(this,view) , delay);
	}
}
