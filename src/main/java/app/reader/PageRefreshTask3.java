/*
 * Updates the renderer's first-chapter and last-page flags after a page change, recycles pooled
 * bitmaps, prepares the curl bitmap and shows the current page. It applies the orientation once if
 * the view is not yet initialized and not closed, then clears busy and isPaused. Finally it
 * schedules ViewUpdateTask2 after a delay chosen here.
 */
package app.reader;

import android.os.Handler;

class PageRefreshTask3 implements Runnable {
	final ChapterView owner;

	PageRefreshTask3(ChapterView pageView) {
		this.owner = pageView;
	}

	public void run() {
		if (this.owner.isFirstChapter()) {
			this.owner.pageRenderer.firstChapter = true;
		} else {
			this.owner.pageRenderer.firstChapter = false;
		}
		if (this.owner.isLastPage()) {
			this.owner.pageRenderer.lastPage = true;
		} else {
			this.owner.pageRenderer.lastPage = false;
		}
		if (this.owner.animating) {
			this.owner.animating = false;
		}
		if (this.owner.bitmapPool != null) {
			this.owner.bitmapPool.recycleAll();
		}
		this.owner.prepareCurlBitmap();
		this.owner.showPageIndex(this.owner.pageIndex);
		if (!this.owner.initialized2 && !this.owner.isClosed) {
			this.owner.applyOrientation();
		}
		this.owner.busy = false;
		this.owner.isPaused = false;
		// The delay starts at pendingPage and becomes doubleTapDelay when isAnimating or
		// initialized is set; any mode other than Curl then overrides it to 10 ms. For example,
		// Curl with initialized true waits doubleTapDelay.
		int delay = this.owner.pendingPage;
		if (this.owner.isAnimating || this.owner.initialized || this.owner.isPaused) {
			delay = this.owner.doubleTapDelay;
		}
		// only the curl transition waits for the full delay
		if (this.owner.animationType != PageTurnMode.Curl) {
			delay = 10;
		}
		// Cleared after the delay is chosen, so initialized affects only this one scheduling.
		this.owner.initialized = false;
		new Handler().postDelayed(new ViewUpdateTask2(this), (long) delay);
	}
}
