/*
 * Runnable that raises the chapter's overlay above its siblings in the container and records that
 * the overlay is now shown.
 */
package app.reader;

class BringToFrontTask implements Runnable {
    final ChapterView reader;

    BringToFrontTask(ChapterView helper) {
        reader = helper;
    }

    @Override
    public void run() {
        reader.container.bringChildToFront(reader.overlay);
        reader.overlayVisible = true;
//      Redraw explicitly on WebView versions below 44
        if (reader.getWebViewVersion() < 44) {
            reader.container.invalidate();
        }
    }
}
