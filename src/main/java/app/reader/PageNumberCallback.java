/*
 * Value callback that parses a page number from a script's string result and jumps the reader to
 * that page.
 */
package app.reader;

import android.webkit.ValueCallback;

class PageNumberCallback implements ValueCallback {
	final ChapterView reader;
	
	PageNumberCallback(ChapterView reader) {
		this.reader = reader;
	}
	
    public void applyPage(String result) {
    	try {
	        // A non-numeric or null result makes parseInt throw; the error is only logged, so the
	        // reader stays on its current page.
	        int pageNumber = Integer.parseInt(result);
	        reader.jumpToPage(pageNumber);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	@Override
	public void onReceiveValue(Object value) {
		applyPage((String) value);
	}
}
