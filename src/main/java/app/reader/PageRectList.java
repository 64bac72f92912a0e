/*
 * Parses and holds highlight rectangles that page script reports as '###'-separated records of the
 * form left=…&top=…&right=…&bottom=…&end. Each record's edges are parsed by the reader and
 * converted: left and right to device pixels, top and bottom to screen pixels. They are then
 * reduced to a page index plus offsets within that page, with separate rules for single-page,
 * paginated double-page and non-paginated double-page layouts. The list keeps rects in insertion
 * order and supports lookup, removal by index or by matching highlight, and merging another list.
 */
package app.reader;

import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

class PageRectList {
    /**
     * PageRect objects in the order they were added.
     */
    ArrayList rects;
    /**
     * When set, single-page rects are shifted by reader.scrollOffset on KitKat and newer.
     */
    boolean offsetEnabled = false;
    ChapterView reader;

    public PageRectList(ChapterView reader) {
        rects = new ArrayList();
        this.reader = reader;
    }

    public PageRectList(String json, ChapterView reader, boolean offsetEnabled) {

        this.reader = reader;
        rects = new ArrayList();
        this.offsetEnabled = offsetEnabled;

        // Empty segments, such as one left by a doubled '###', are skipped. Records that parseRect
        // rejects with null are dropped.
        String[] array = json.split("###");
        for (int index = 0; index < array.length; index++) {
            if (array[index] == null || array[index].length() == 0)
                continue;

            PageRect rect = parseRect(array[index], offsetEnabled);
            if (rect != null) {
                add(rect);
            }
        }
    }

    /**
     * Returns null for any null or empty argument. Otherwise it slices between the first
     * occurrence of start and the first of end, so both must be present with start before end.
     * Example: "left=12&top=5" with "left=" and "&top" gives "12".
     */
    private String extractBetween(String value, String start, String end) {
        if (value == null || value.length() == 0 || start == null || start.length() == 0 || end == null || end.length() == 0)
            return null;

        int startIndex = value.indexOf(start);
        int endIndex = value.indexOf(end);
        String result = value.substring(startIndex + start.length(), endIndex);
        return result;
    }

    /**
     * Moves a negative remainder into 0..mod-1 for a positive mod. Example: -7 % 5 is -2, and
     * mod(-7, 5) is 3. A mod of 0 throws ArithmeticException.
     */
    public int mod(int value, int mod) {
        int result = value % mod;
        if (result < 0)
            result += mod;
        return result;
    }

    int parsePx(String value) {
        return reader.parseNumber(value);
    }

    /**
     * Returns null when index is at or past the end; a negative index is passed straight to the
     * list.
     */
    public PageRect getRect(int index) {
        if (rects.size() == 0 || index >= rects.size())
            return null;
        return (PageRect) rects.get(index);
    }

    PageRect parseRect(String json, boolean offsetEnabled) {
        if (json.isEmpty() || json == null)
            return null;

        // Records shorter than 20 characters, or containing 'undefine' (which includes
        // 'undefined'), produce no rect.
        if (json.length() < 20)
            return null;

        if (json.contains("undefine"))
            return null;

        PageRect rect = new PageRect();

        String left = extractBetween(json, "left=", "&top");
        // In non-paginated double-page mode the reported left edge is stored as right, and the
        // reported right edge as left. Every other layout keeps the edges as given.
        if (reader.isDoublePage() && !reader.isPaginated()) {
            rect.right = parsePx(left);
            rect.right = reader.toDevicePixels(rect.right);
        } else {
            rect.left = parsePx(left);
            rect.left = reader.toDevicePixels(rect.left);
        }

        String top = extractBetween(json, "top=", "&right");
        rect.top = parsePx(top);
        rect.top = reader.toScreenPixels(rect.top);

        String right = extractBetween(json, "right=", "&bottom");
        if (reader.isDoublePage() && !reader.isPaginated()) {
            rect.left = parsePx(right);
            rect.left = reader.toDevicePixels(rect.left);
        } else {
            rect.right = parsePx(right);
            rect.right = reader.toDevicePixels(rect.right);
        }

        String bottom = extractBetween(json, "bottom=", "&end");
        rect.bottom = parsePx(bottom);
        rect.bottom = reader.toScreenPixels(rect.bottom);

        double pageSize = reader.pageSize;
        double heightFactor = reader.heightFactor;
        reader.toScreenPixels(heightFactor);

        // Single page: the page index is left divided by the page width in device pixels,
        // truncated, and both x edges become remainders within that page. Example: with a page of
        // 360, left 800 and right 900 give page 2, left 80 and right 180.
        if (!reader.isDoublePage()) {
            rect.pageIndex = (int) (rect.left / reader.toDevicePixels(pageSize));
            rect.left = rect.left % reader.toDevicePixels(pageSize);
            rect.right = rect.right % reader.toDevicePixels(pageSize);
        } else {
            // Paginated double page splits on top by the scaled heightFactor, then widens the box
            // by moving top up 30 and bottom down 70. Example: with a factor of 1000, top 2150 and
            // bottom 2190 give page 2, top 120 and bottom 260.
            if (reader.isPaginated()) {
                rect.pageIndex = (int) (rect.top / reader.toScreenPixels(heightFactor));
                rect.top = rect.top % reader.toScreenPixels(heightFactor);
                rect.top -= 30.0;
                rect.bottom = rect.bottom % reader.toScreenPixels(heightFactor);
                rect.bottom += 70.0;
            } else {
                double deviceSize = pageSize * reader.getDPF();
                rect.pageIndex = (int) Math.abs(Math.ceil(rect.left / deviceSize) - 1.0);
                log("rect.left " + rect.left + " operand " + deviceSize + " pageIndex " + rect.pageIndex);
                rect.left = mod((int) rect.left, (int) deviceSize);
                rect.right = mod((int) rect.right, (int) deviceSize);
            }
        }

        int osVersion = reader.getOSVersion();

        // The scroll shift applies only on Android 4.4 or newer, only to single-page rects, and
        // only when offsetEnabled is set.
        if (osVersion >= Build.VERSION_CODES.KITKAT) {
            if (!reader.isDoublePage()) {
                if (offsetEnabled) {
                    rect.left -= reader.scrollOffset;
                    rect.right -= reader.scrollOffset;
                }
            }
        }

        // Single page: a right edge that is negative, beyond the screen width less a quarter gap,
        // or left of left is clamped to that width. A negative page index drops the whole rect.
        // Example: with a page of 360, left -400 gives index -1, and the rect is dropped.
        if (!reader.isDoublePage()) {
            int screenWidth = (int) (reader.getWidth() - reader.toDevicePixels(reader.gapSize / 4));
            if (rect.right < 0 || rect.right > screenWidth || rect.right < rect.left)
                rect.right = screenWidth;

            if (rect.pageIndex < 0)
                rect = null;
        }

        return rect;
    }

    public void clear() {
        rects.clear();
    }

    public void add(PageRect rect) {
        rects.add(rect);
    }

    /**
     * Appends the other list's rects in their order; a null or empty argument does nothing.
     */
    public void addAll(PageRectList rectList) {
        if (rectList == null || rectList.size() == 0)
            return;
        for (int index = 0; index < rectList.size(); index++) {
            PageRect rect = rectList.getRect(index);
            add(rect);
        }
    }

    /**
     * Removes through the iterator, so every rect whose highlight matches style can be taken out
     * during the same walk.
     */
    public void removeHighlight(HighlightStyle style) {
        Iterator i = rects.iterator();
        while (i.hasNext()) {
            PageRect rect = (PageRect) i.next();
            if (rect.highlight.matches(style))
                i.remove();
        }
    }

    public int size() {
        return rects.size();
    }

    /**
     * An index at or past the end is ignored.
     */
    public void removeAt(int index) {
        if (rects.size() == 0 || index >= rects.size())
            return;
        rects.remove(index);
    }

    /**
     * Writes at warning level under the tag "EPub".
     */
    public void log(String text) {
        Log.w("EPub", text);
    }
}
