/*
 * Runnable that calls ChapterView.animateToPage for this view's WebView with true.
 */
package app.reader;

class RefreshTask implements Runnable {
    final ChapterView reader;

    RefreshTask(ChapterView helper) {
        reader = helper;
    }

    @Override
    public void run() {
        ChapterView.animateToPage(reader, reader.webView, true);
    }
}
