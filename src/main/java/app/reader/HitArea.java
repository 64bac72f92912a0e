/*
 * Holds a highlight's hit bounds and an index, and tests points and rectangles against a temporary
 * Rect whose right and bottom edges are exclusive.
 */
package app.reader;

import android.graphics.Rect;

class HitArea {
    int index;
    Highlight highlight;
    int top;
    int left;
    int bottom;
    int right;

    public boolean contains2(int x, int y) {
        Rect rect = new Rect(left, top, right, bottom);
        return rect.contains(x, y);
    }

    public boolean intersects(Rect other) {
        Rect rect = new Rect(left, top, right, bottom);
        // Rect.intersect shrinks only this temporary rect, so the fields and other stay unchanged.
        return rect.intersect(other);
    }
}
