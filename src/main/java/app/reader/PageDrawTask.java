/*
 * Draws the given ScrollWebView through the ChapterView, then requests a redraw with
 * postInvalidate, which is usable from any thread.
 */
package app.reader;

class PageDrawTask implements Runnable {
    final ChapterView reader;
    private final ScrollWebView page;

    PageDrawTask(ChapterView reader, ScrollWebView page) {
        this.reader=reader;
        this.page = page;
    }

    @Override
    public void run() {
        reader.drawPage(page);
        page.postInvalidate();

    }
}
