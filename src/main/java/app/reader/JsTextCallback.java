/*
 * Takes the result of getTextInPage() evaluated in the web view and splits it into start offset,
 * end offset and page text. It stores these on the chapter view's pageInfo and then posts
 * PageMoveTask2 through a new Handler.
 */
package app.reader;

import android.os.Handler;
import android.webkit.ValueCallback;

class JsTextCallback implements ValueCallback {
	final PageTextTask owner;

	JsTextCallback(PageTextTask pageTextTask) {
		this.owner = pageTextTask;
	}

	public void handleResult(String text) {
		try {
			if (text != null) {
				// start offset, end offset and page text come joined by a fixed separator
				String[] temp = text.split("ASDFASDFASDF");
				int startOffset = -1;
				int endOffset = -1;
				String pageText = "";
				// Any split other than exactly three parts leaves -1, -1 and "". For example,
				// "12ASDFASDFASDF80ASDFASDFASDFHi" splits into "12", "80" and "Hi". A string
				// ending in the separator loses its trailing empty part and so falls back to the
				// defaults.
				if (temp != null && temp.length == 3) {
					startOffset = this.owner.owner.parseNumber(temp [0]);
					endOffset = this.owner.owner.parseNumber(temp [1]);
					pageText = this.owner.owner.unescapeJs(temp[2]);
				}
				this.owner.owner.pageInfo.startOffset = startOffset;
				this.owner.owner.pageInfo.endOffset = endOffset;
				this.owner.owner.pageInfo.text = pageText;
			}
			// Posted even when the text is null, so the page-move step always follows. An
			// exception from creating the Handler is caught below.
			new Handler().post(new PageMoveTask2(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onReceiveValue(Object obj) {
		handleResult((String) obj);
	}
}
