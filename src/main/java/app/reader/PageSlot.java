package app.reader;

import android.graphics.Bitmap;

// ── 페이지 슬롯 ────────────────────────────────────────────────────────────

class PageSlot 
{
    /**
     * Every field starts at its default (null, 0 or false) until it is filled in.
     */
    Bitmap bitmap;
    Bitmap previewBitmap;
    final EpubView owner;
    int index;
    boolean ready;
    int  width;
    int  height;
    boolean dirty;

    PageSlot(EpubView owner) 
    {
        this.owner = owner;
    }
}
