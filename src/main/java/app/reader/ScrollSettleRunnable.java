/*
 * Empties the bitmap pool's list, then caches the page at pageIndex again and updates the curl
 * pages, in that order.
 */
package app.reader;

class ScrollSettleRunnable implements Runnable {
    final ChapterView owner;

    ScrollSettleRunnable(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bitmapPool.bitmaps.clear();
        owner.cachePage(owner.pageIndex);
        owner.updateCurlPages();
    }
}
