package app.reader;

/**
 * Told of the chapter page's scroll position, in page pixels.
 */
interface ScrollCallback {
    void onScrolled(int scrollX, int scrollY);
}
