/*
 * Parses the rectangles returned by getRects for a refreshed selection and appends them to the
 * SelectionRefresher's list, which is cleared before the request. A parse error leaves the list as
 * it was.
 */
package app.reader;

import android.webkit.ValueCallback;

class RectsCallback implements ValueCallback {
    final SelectionRefresher owner;
    private final PageRectList highlights;

    RectsCallback(SelectionRefresher r, PageRectList hl) {
        owner = r;
        highlights = hl;
    }

    public void handleRects(String s) {
        try {
            PageRectList tempList1 = new PageRectList(s, owner.reader, false);
            highlights.addAll(tempList1);
        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    @Override
    public void onReceiveValue(Object value) {
        handleRects((String) value);
    }
}
