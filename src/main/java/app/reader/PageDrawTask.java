package app.reader;

/**
 * Draws a page, then asks for a redraw from any thread with postInvalidate.
 */
class PageDrawTask implements Runnable {
    final ChapterView reader;
    private final ReaderWebView page;

    PageDrawTask(ChapterView reader, ReaderWebView page) {
        this.reader=reader;
        this.page = page;
    }

    @Override
    public void run() {
        reader.drawPage(page);
        page.postInvalidate();

    }
}
