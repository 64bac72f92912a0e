package app.reader;

import android.webkit.ValueCallback;

/**
 * Parses rectangles returned by a script call and merges them into the list given at construction,
 * not the owner's current list.
 */
class RectsCallback implements ValueCallback {
    final SelectionRefresher owner;
    private final HighlightList highlights;

    RectsCallback(SelectionRefresher r, HighlightList hl) {
        owner = r;
        highlights = hl;
    }

    public void handleRects(String s) {
        try {
            HighlightList tempList1 = new HighlightList(s, owner.reader, false);
            highlights.merge(tempList1);
        } catch (Exception err) {
            // A malformed result is only logged and leaves the list unchanged.
            err.printStackTrace();
        }

    }

    @Override
    public void onReceiveValue(Object value) {
        handleRects((String) value);
    }
}
