/*
 * Mutable snapshot of a page's position, size, zoom, scale, margins, label and two flags, compared
 * field by field to detect a change.
 */
package app.reader;

public class PageMetrics {
    public int id;
    public int left;
    public int top;
    public int right;
    public String label;
    public int width;

    public double zoom;
    public double scale;
    public boolean flagA;
    public boolean flagB;
    public int marginY;
    public int marginX;
    public int height;

    /**
     * Compares every field except id and right. Both this label and other must be non-null.
     * Doubles use exact ==, so 1.0 and 0.9999999 count as different.
     */
    public boolean isSameAs(PageMetrics other) {
        return this.left == other.left &&
                this.top == other.top &&
                this.label.equals(other.label) &&

                this.width == other.width &&
                this.height == other.height &&
                this.zoom == other.zoom &&
                this.scale == other.scale &&
                this.flagA == other.flagA &&
                this.flagB == other.flagB &&
                this.marginY == other.marginY &&
                this.marginX == other.marginX;

    }

}
