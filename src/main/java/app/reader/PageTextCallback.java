/*
 * Receives a WebView script result, parses it with the chapter view's selection parser and stores
 * the text as the touch target's page text. A parse error is printed and leaves pageText
 * unchanged.
 */
package app.reader;

import android.webkit.ValueCallback;

class PageTextCallback implements ValueCallback {
    final ChapterView reader;
    private final TouchTarget target;

    PageTextCallback(ChapterView v, TouchTarget listener) {
        reader = v;
        target = listener;
    }

    public void setPageText(String s) {
        try {
            target.pageText = reader.parseSelection(s);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        setPageText((String) value);
    }
}
