package app.reader;

/**
 * Feeds a ChapterView's captured page bitmaps to its curl view. Sheet index i shows page i of the
 * chapter; firstChapter and lastPage say whether the curl may leave the chapter backwards or go
 * past the current page.
 */
class ChapterPageProvider implements PageProvider {
    final ChapterView reader;
    boolean firstChapter;
    boolean lastPage;

    ChapterPageProvider(ChapterView reader) {
        this.reader = reader;
    }

    /**
     * Up to and including the next page, or only up to the current one on the last page.
     */
    @Override
    public int getPageCount() {
        // On page 3 this normally gives five sheets, 0 to 4. On the book's last page it gives
        // four, 0 to 3.
        return lastPage ? reader.pageIndex + 1 : reader.pageIndex + 2;
    }

    @Override
    public void updatePage(BitmapCache page, int width, int height, int index) {
        CachedPage cached = reader.bitmapPool.findBitmap(index);
        // A page with no capture yet, or one before the first chapter, shows plain back colour
        // instead.
        if (cached == null || (firstChapter && index < 0))
            page.setSize(reader.backColor, 1);
        else
            page.setBitmap(cached.bitmap, 1);
        page.setSize(reader.backColor, 2);
    }
}
