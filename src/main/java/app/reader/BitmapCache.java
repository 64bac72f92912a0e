/*
 * Keeps a front and a back page bitmap plus two integer settings, and hands either bitmap out as a
 * copy padded to power-of-two sides together with the texture coordinates of the real image. The
 * id argument picks the slot: 1 is the back bitmap and pageHeight, 2 is the front and pageWidth,
 * and 3 is both. setBitmap recycles the bitmaps it replaces (for id 1, not when the back is shared
 * with the front) and marks the cache dirty. clear and reset install 1x1 placeholders and clear
 * the flag.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class BitmapCache {
    private int pageWidth;
    private int pageHeight;
    private Bitmap bitmap;
    private Bitmap bitmapBack;
    private boolean dirty;

    public BitmapCache() {
        reset();
    }

    /**
     * Draws the source into the top-left of a new bitmap whose sides are rounded up to powers of
     * two, and writes into coords the fraction the image covers. For example, 600x300 becomes
     * 1024x512 with coords (0,0)-(0.586,0.586). Returns null for a null or recycled source, and
     * the source itself is neither changed nor recycled.
     */
    private Bitmap scaleToPowerOfTwo(Bitmap bitmap, RectF coords) {
        if (bitmap != null) {
            int newW = 0;
            int newH = 0;
            try {
                if (!bitmap.isRecycled()) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    newW = nextPowerOfTwo(w);
                    newH = nextPowerOfTwo(h);
                    Bitmap canvasBitmap = Bitmap.createBitmap(newW, newH, bitmap.getConfig());
                    Canvas canvas = new Canvas(canvasBitmap);
                    canvas.drawBitmap(bitmap, 0f, 0f, null);
                    coords.set(0f, 0f, (float) w / newW, (float) h / newH);
                    return canvasBitmap;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return Bitmap.createBitmap(newW, newH, bitmap.getConfig());
            }
        } else {
            return null;
        }
    }

    /**
     * Subtracts one, copies the highest set bit into every lower bit, then adds one. For example,
     * 600 becomes 599, then 1023, then 1024; 512 stays 512, and 1 stays 1.
     */
    private int nextPowerOfTwo(int k) {
        --k;
        k |= k >> 1;
        k |= k >> 2;
        k |= k >> 4;
        k |= k >> 8;
        k |= k >> 16;
        k |= k >> 32;
        return k + 1;
    }

    /**
     * Unlike setSize, only id 1 selects pageHeight; id 3 or any other id reads pageWidth.
     */
    public int getSize(int id) {
        return id == 1 ? pageHeight : pageWidth;
    }

    public Bitmap getBitmap(RectF texCoords, int id) {
        try {
            // Any id other than 1 reads the front bitmap, and each call allocates a new padded
            // bitmap.
            Bitmap source = id == 1 ? bitmapBack : bitmap;
            return scaleToPowerOfTwo(source, texCoords);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setSize(int size, int id) {
        if (id == 1) {
            pageHeight = size;
        } else if (id == 2) {
            pageWidth = size;
        } else {
            pageWidth = size;
            pageHeight = size;
        }
    }

    public void setBitmap(Bitmap bitmap2, int id) {
        // A null or recycled input is replaced by a 1x1 RGB_565 placeholder filled with pageWidth
        // (id 2) or otherwise pageHeight as its ARGB color; after reset both are -1, which is
        // opaque white.
        if (bitmap2 == null || bitmap2.isRecycled()) {
            bitmap2 = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            bitmap2.eraseColor(id == 2 ? pageWidth : pageHeight);
        }

        if (id == 1) {
            // Skips recycling when the back slot holds the same bitmap as the front, as after id
            // 3, so the front stays usable.
            if (bitmapBack != null && bitmapBack != bitmap && !bitmapBack.isRecycled()) {
                bitmapBack.recycle();
            }

            bitmapBack = bitmap2;
        } else if (id == 2) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            bitmap = bitmap2;

        } else if (id == 3) {
            if (bitmapBack != null && !bitmapBack.isRecycled()) {
                bitmapBack.recycle();
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // Both slots now reference one bitmap, which is the sharing that the id 1 branch and
            // isDifferent account for.
            bitmap = bitmap2;
            bitmapBack = bitmap;
        }

        // Set for every id, including ids that change no slot; only clear resets it.
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isDifferent() {
        // After setBitmap(..., 3) both slots hold the same object, so this returns false.
        return !bitmapBack.equals(bitmap);
    }

    public void clear() {
        if (bitmapBack != null && !bitmapBack.isRecycled()) {
            bitmapBack.recycle();
        }

        // Each slot gets a fresh 1x1 placeholder colored by its setting, so neither field is null
        // once the constructor has run.
        bitmapBack = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        bitmapBack.eraseColor(pageHeight);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        bitmap.eraseColor(pageWidth);
        dirty = false;
    }

    public void reset() {
        pageHeight = pageWidth = -1;
        clear();
    }
}
