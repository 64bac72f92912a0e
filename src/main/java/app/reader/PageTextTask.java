/*
 * Re-shows the page when that is allowed, then reports the page's text range. For fixed-width
 * pages the text comes from getTextInPage(): through JsTextCallback when the bridge is loaded, or
 * read directly otherwise, then reported through PageMovedTask2. Other pages go to
 * DelayedPageMoveTask.
 */
package app.reader;

import android.os.Handler;

class PageTextTask implements Runnable {
	final ChapterView owner;

	PageTextTask(ChapterView pageView) {
		this.owner = pageView;
	}

	public void run() {
		// The page is re-shown only when pages exist, the view is not busy and no page-text step
		// is pending. The pending flag is cleared in every case.
		if (this.owner.hasPages && !this.owner.busy && !this.owner.pageTextPending) {
			this.owner.showPageIndex(this.owner.pageIndex);
		}
		this.owner.pageTextPending = false;
		if (this.owner.isFixedWidth()) {
			if (this.owner.isBridgeLoaded()) {
				// Returns at once; JsTextCallback fills pageInfo and posts the next step later.
				this.owner.webView.evaluateJavascript("getTextInPage()", new JsTextCallback(this));
				return;
			}
			String textInPage = this.owner.unescapeJs(this.owner.getTextInPage());
			// A null result leaves pageInfo unchanged, but the listener is still notified.
			if (textInPage != null) {
				// start offset, end offset and page text come joined by a fixed separator
				String[] temp = textInPage.split("ASDFASDFASDF");
				int startOffset = -1;
				int endOffset = -1;
				String pageText = "";
				if (temp != null && temp.length == 3) {
					startOffset = this.owner.parseNumber(temp [0]);
					endOffset = this.owner.parseNumber(temp [1]);
					pageText = this.owner.unescapeJs(temp[2]);
				}
				this.owner.pageInfo.startOffset = startOffset;
				this.owner.pageInfo.endOffset = endOffset;
				this.owner.pageInfo.text = pageText;
			}
			new Handler().post(new PageMovedTask2(this));
			return;
		}
		new Handler().post(new DelayedPageMoveTask(this));
	}
}
