/*
 * Counterpart of BringToFrontTask: raises the page view above the overlay and marks the overlay
 * hidden. In the redraw case it also invalidates the chapter view, not only the container.
 */
package app.reader;

class ShowSelectionTask implements Runnable {
    final ChapterView reader;

    ShowSelectionTask(ChapterView helper) {
        reader = helper;
    }

    @Override
    public void run() {
        reader.container.bringChildToFront(reader.pageView);
        reader.overlayVisible = false;
//      Redraw explicitly on WebView versions below 44
        if (reader.getWebViewVersion() < 44) {
            reader.invalidate();
            reader.container.invalidate();
        }
    }
}
