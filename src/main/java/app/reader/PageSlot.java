/*
 * Holder for a two-sided page slot: a left and a right bitmap, each with a page index and a
 * highlight flag, plus a slot index.
 */
package app.reader;

import android.graphics.Bitmap;

// ── 페이지 슬롯 ────────────────────────────────────────────────────────────

class PageSlot 
{
    Bitmap leftBitmap;
    Bitmap rightBitmap;
    final EpubView owner;
    int index;
    boolean leftHighlighted;
    int  leftPageIndex;
    int  rightPageIndex;
    boolean rightHighlighted;

    PageSlot(EpubView owner) 
    {
        this.owner = owner;
    }
}
