/*
 * Sets up the main web view. On KitKat and later it first turns off wide viewport, turns on
 * overview mode and applies the non-wide viewport mode. It then prepares the layout and
 * initializes the view.
 */
package app.reader;

import android.os.Build;

class ReaderSetupTask implements Runnable {
    final ChapterView reader;
    ReaderSetupTask(ChapterView reader) {this.reader=reader;}
    @Override
    public void run() {
        if (reader.getOSVersion() >= Build.VERSION_CODES.KITKAT) {
            reader.mainWebView.getSettings().setUseWideViewPort(false);
            reader.mainWebView.getSettings().setLoadWithOverviewMode(true);
            reader.applyViewportMode(false);
        }
        reader.prepareLayout();
        reader.initWebView(reader.mainWebView, true);
    }
}
