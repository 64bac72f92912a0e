/*
 * Second step of a range highlight: parses the rectangles returned by getRects, appends them to
 * the shared list and applies them through ChapterView.
 */
package app.reader;

import android.webkit.ValueCallback;

class HighlightRangeCallback implements ValueCallback {
    final RangeCallback owner;
    private final ChapterView reader;
    private final PageRectList highlights;
    private final int styleIndex;
    private final Highlight selection;


    HighlightRangeCallback(RangeCallback rc, ChapterView v, PageRectList hl, int i, Highlight s) {
        owner = rc;
        reader = v;
        highlights = hl;
        styleIndex = i;
        selection = s;
    }

    public void applyRangeResult(String s) {
        try {
            PageRectList tempList = new PageRectList(s, reader, false);
            // The rectangles are appended, not replaced; RangeCallback clears the list before
            // requesting rectangles, so the list holds only this range's rectangles.
            highlights.addAll(tempList);
            ChapterView.applyRangeHighlights(owner.reader, styleIndex, selection, highlights);
        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    @Override
    public void onReceiveValue(Object value) {
        applyRangeResult((String) value);
    }
}
