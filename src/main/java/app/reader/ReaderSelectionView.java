package app.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A layer over a ChapterView's page, drawn through the reader's HighlightListener. The highlight
 * layer draws the stored highlight rectangles of the current page. The caret layer holds the two
 * carets of a selection (ranges, with their screen points in metrics); while they are shown a
 * caret can be dragged, and the page is asked for the text position under it (SelectionCallback2).
 */
class ReaderSelectionView extends View {
    final ChapterView reader;
    final boolean highlightLayer;
    SelectionController selector;
    final SelectionRange[] ranges = { new SelectionRange(), new SelectionRange() };
    final PageMetrics[] metrics = { new PageMetrics(), new PageMetrics() };
    SelectionRange draggedCaret;
    SelectionRange savedCaret;
    boolean caretsVisible;

    ReaderSelectionView(Context context, ChapterView reader, boolean highlightLayer) {
        super(context);
        this.reader = reader;
        this.highlightLayer = highlightLayer;
        draggedCaret = ranges[0];
    }

    /**
     * The screen point of the caret that comes first in the text.
     */
    PageMetrics startMetrics() {
        return ranges[0].reversed ? metrics[0] : metrics[1];
    }

    PageMetrics endMetrics() {
        return ranges[0].reversed ? metrics[1] : metrics[0];
    }

    /**
     * After a caret moved: records on the first caret whether it still lies before the second.
     */
    void selectActiveCaret() {
        ranges[0].reversed = ranges[0].index < ranges[1].index
                || (ranges[0].index == ranges[1].index && ranges[0].offset <= ranges[1].offset);
    }

    /**
     * The highlight layer forgets the stored rectangles; the caret layer hides its carets.
     */
    void clear() {
        if (highlightLayer) {
            reader.highlightStore.clear();
        } else {
            caretsVisible = false;
            savedCaret = null;
            draggedCaret = ranges[0];
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (highlightLayer || !caretsVisible || selector == null)
            return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TouchArea caret = selector.findSegment(x, y);
                if (caret == null)
                    return false;
                int i = (caret.centerX == metrics[0].marginX && caret.centerY == metrics[0].marginY) ? 0 : 1;
                draggedCaret = ranges[i];
                savedCaret = new SelectionRange();
                savedCaret.setCaret(draggedCaret);
                return true;
            case MotionEvent.ACTION_MOVE:
                PageMetrics point = (draggedCaret == ranges[0]) ? metrics[0] : metrics[1];
                point.marginX = x;
                point.marginY = y;
                reader.webView.evaluateJavascript(String.format(Locale.US, "getCaretPosition(%d,%d)",
                        (int) (x / reader.getDPF()), (int) (y / reader.getDPF())), new SelectionCallback2(this));
                return true;
            case MotionEvent.ACTION_UP:
                selector.endSelection();
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (reader.bookHighlights == null)
            return;
        if (highlightLayer) {
            for (int i = 0; i < reader.highlightStore.size(); i++) {
                PageRectList rects = (PageRectList) reader.highlightStore.get(i);
                for (int j = 0; j < rects.size(); j++) {
                    PageRect rect = rects.getRect(j);
                    if (rect.pageIndex == reader.pageIndex && rect.highlight != null)
                        reader.bookHighlights.onDrawHighlightRect(canvas, rect.highlight, rect.toRect());
                }
            }
        } else if (caretsVisible) {
            PageRectList rects = reader.selectionHandler.highlights;
            for (int j = 0; rects != null && j < rects.size(); j++)
                reader.bookHighlights.onDrawHighlightRect(canvas, reader.selectionHandler.selection, rects.getRect(j).toRect());
            for (int i = 0; i < metrics.length; i++) {
                TouchArea caret = new TouchArea();
                caret.setPosition(metrics[i].marginX, metrics[i].marginY);
                reader.bookHighlights.onDrawCaret(canvas, caret);
            }
        }
    }
}
