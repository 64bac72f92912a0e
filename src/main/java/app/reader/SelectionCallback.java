/*
 * Parses a selection script result into the EpubView. When a listener is set and the text is not
 * empty, it reports the selection as started and then as ended, with the same rectangles.
 */
package app.reader;

import android.graphics.Rect;
import android.webkit.ValueCallback;

class SelectionCallback implements ValueCallback {
    final EpubView controller;
    private final Rect startRect;
    private final Rect endRect;

    SelectionCallback(EpubView v, Rect r1, Rect r2) {
        controller = v;
        startRect = r1;
        endRect = r2;
    }

    public void applySelection(String s) {
        try {
            // A null or empty result returns before parsing, so no listener call is made.
            if (s == null || s.isEmpty())
                return;
            controller.parseSelection(s);

            if ((controller.selectionListener != null) && (!(controller.selectedText.isEmpty()))) {
                controller.selectionListener.selectionStarted(controller.selectedHighlight, startRect, endRect);
                controller.selectionListener.selectionEnded(controller.selectedHighlight, startRect, endRect);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        applySelection((String) value);
    }
}
