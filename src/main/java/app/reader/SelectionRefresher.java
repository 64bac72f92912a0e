/*
 * Rebuilds a selection's Highlight and rectangle list from the owner's selection state. When the
 * reader's page is not loaded, it fills both at once. Otherwise it sends two WebView scripts whose
 * callbacks fill the text and the rectangles after refresh returns, so callers cannot expect them
 * to be filled on return.
 */
package app.reader;

import android.webkit.ValueCallback;

import java.util.Locale;

public class SelectionRefresher {
    final ChapterView owner;
    public Highlight selection = null;
    public PageRectList highlights = null;
    public ChapterView reader;

    public SelectionRefresher(ChapterView owner, ChapterView v) {
        this.owner = owner;
        reader = v;
    }

    public void refresh() {
        selection = new Highlight();
        highlights = new PageRectList(reader);

        // The start metrics give the box's left and top, and the end metrics give its right and
        // bottom.
        int left = owner.selectionState.startMetrics().marginX;
        int top = owner.selectionState.startMetrics().marginY;
        int right = owner.selectionState.endMetrics().marginX;
        int bottom = owner.selectionState.endMetrics().marginY;

        Highlight sel = selection;
        sel.chapterHref = reader.chapterHref;
        sel.bookPath = reader.bookPath;
        sel.left = left;
        sel.top = top;
        sel.right = right;
        sel.bottom = bottom;

        PageRectList tempList = highlights;
        if (!reader.isPageLoaded()) {
            sel.selectedText = owner.parseSelection(reader.getSelectedText2());
            highlights = ChapterView.computeHighlights(reader, left, top, right, bottom, false);
        }
        else {
            String textScript;
            // If ranges[0] is reversed it is the start; otherwise ranges[1] is, and the end offset
            // is sent one higher. Example: ranges[0] = (2, 4, reversed) and ranges[1] = (5, 7)
            // give getTextByUniqueIndexes(2,4,5,8).
            if (owner.selectionState.ranges[0].reversed) {
                textScript = String.format(Locale.US, "getTextByUniqueIndexes(%d,%d,%d,%d)",
                        owner.selectionState.ranges[0].index, owner.selectionState.ranges[0].offset,
                        owner.selectionState.ranges[1].index, owner.selectionState.ranges[1].offset + 1);
            } else {
                textScript = String.format(Locale.US, "getTextByUniqueIndexes(%d,%d,%d,%d)",
                        owner.selectionState.ranges[1].index, owner.selectionState.ranges[1].offset,
                        owner.selectionState.ranges[0].index, owner.selectionState.ranges[0].offset + 1);
            }
            ValueCallback textCallback = new SelectionTextCallback(this, sel);
            owner.webView.evaluateJavascript(textScript, textCallback);

            String rectsScript = String.format(Locale.US, "getRects(%d,%d,%d,%d)", left, top, right, bottom);

            // tempList is the new list created at the top of refresh, which RectsCallback fills
            // when the reply arrives.
            ValueCallback rectsCallback = new RectsCallback(this, tempList);
            if (tempList != null)
                tempList.clear();
            owner.webView.evaluateJavascript(rectsScript, rectsCallback);
        }
    }

}
