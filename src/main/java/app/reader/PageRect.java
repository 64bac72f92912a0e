/*
 * One highlight rectangle on a page, with double edges, a page index, the highlight it belongs to,
 * and visible and selected flags.
 */
package app.reader;

import android.graphics.Rect;

class PageRect {
    int pageIndex;
    double left;
    double right;
    double top;
    double bottom;
    HighlightStyle highlight;
    boolean visible;
    boolean selected;

    public PageRect() {
    }

    /**
     * The int casts truncate toward zero. Example: 12.9 becomes 12 and -0.5 becomes 0.
     */
    public Rect toRect() {
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    @Override
    public String toString() {
        String s = "left " + left + " right " + right + " top " + top + " bottom " + bottom + " pageIndex " + pageIndex;
        return s;
    }
}
