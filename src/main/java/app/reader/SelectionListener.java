/*
 * Each start, change and end event passes the current Highlight together with the start and end
 * rectangles.
 */
package app.reader;

import android.graphics.Rect;

/**
 * Callbacks for text selection events.
 */
public interface SelectionListener {
    void selectionCancelled();

    void selectionStarted(Highlight current, Rect start, Rect end);

    void selectionChanged(Highlight current, Rect start, Rect end);

    void selectionEnded(Highlight current, Rect start, Rect end);
}
