/*
 * Receives a string result from JavaScript evaluated in a WebView. Non-null, non-empty results go
 * to the chapter view's handleJsResult; any exception there is printed, not thrown.
 */
package app.reader;

import android.webkit.ValueCallback;

class JsStringCallback implements ValueCallback {
	final ChapterView owner;

	JsStringCallback(ChapterView pageView) {
		this.owner = pageView;
	}

	public void handleResult(String result) {
		try {
			if (result != null && !result.isEmpty()) {
				this.owner.handleJsResult(result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The raw ValueCallback delivers an Object, which is cast to String.
	 */
	public void onReceiveValue(Object obj) {
		handleResult((String) obj);
	}
}
