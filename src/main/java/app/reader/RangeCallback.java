/*
 * First step of a range highlight: stores the selected text from a script result in the Highlight,
 * clears the shared rectangle list, then asks getRects for the box's rectangles.
 * HighlightRangeCallback then appends and applies those rectangles.
 */
package app.reader;

import android.webkit.ValueCallback;

import java.util.Locale;

class RangeCallback implements ValueCallback {
    final ChapterView reader;
    private final Highlight selection;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final PageRectList highlights;
    private final ChapterView owner;
    private final int styleIndex;


    /**
     * Takes two ChapterView arguments: v runs the scripts and parses the text, and owner is passed
     * on to the next step.
     */
    RangeCallback(ChapterView v, Highlight s, int l, int top, int right, int bottom, PageRectList hl, ChapterView owner, int styleIndex) {
        reader = v;
        selection = s;
        left = l;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        highlights = hl;
        this.owner = owner;
        this.styleIndex = styleIndex;
    }

    public void applyRange(String s) {
        try {
            selection.selectedText = reader.parseSelection(s);
            String rectsScript = String.format(Locale.US, "getRects(%d,%d,%d,%d)",
                    left, top, right, bottom
            );
            // The list is cleared before the request, so it ends with only this range's rectangles
            // once the reply is appended.
            if (highlights != null)
                highlights.clear();
            ValueCallback rectsCallback = new HighlightRangeCallback(this, owner, highlights, styleIndex, selection);
            reader.webView.evaluateJavascript(rectsScript, rectsCallback);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        applyRange((String) value);
    }
}
