/*
 * Final step of a page refresh. It updates the curl pages, stamps lastTouchTime, re-enables touch,
 * and finishes the animation and shows spreads when lastFlipPage is 8. It then nudges the scroll,
 * posts ChapterLoadedTask when a page-moved listener exists, starts global paging when enabled on
 * an open view with a paging listener, and clears isChapterLoading.
 */
package app.reader;

import android.os.Handler;

class ViewUpdateTask2 implements Runnable {
	final PageRefreshTask3 owner;
	
	ViewUpdateTask2(PageRefreshTask3 pageRefreshTask3) {
		owner = pageRefreshTask3;
	}

	public void run() {
		this.owner.owner.updateCurlPages();
		this.owner.owner.webView.lastTouchTime = System.currentTimeMillis();
		this.owner.owner.setTouchEnabled(true);
		if (this.owner.owner.lastFlipPage == 8) {
			this.owner.owner.finishAnimation();
			this.owner.owner.showPageSpreads();
		}
		this.owner.owner.nudgeScroll();
		if (this.owner.owner.pageMovedListener != null) {
			new Handler().post(new ChapterLoadedTask(this));
		}
		if (!this.owner.owner.isClosed && this.owner.owner.globalPagination && this.owner.owner.pagingListener != null) {
			this.owner.owner.startPaging();
		}
		this.owner.owner.isChapterLoading = false;
	}
}
