/*
 * Defers a call to the chapter view's refreshPage until the runnable is run.
 */
package app.reader;

class PageRefreshTask implements Runnable {
    final ChapterView reader;

    PageRefreshTask(ChapterView helper) {
        reader = helper;
    }

    @Override
    public void run() {
        reader.refreshPage();
    }
}
