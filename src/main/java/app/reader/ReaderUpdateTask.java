/*
 * Sets pendingCenter before updatePages so the update sees the centering request.
 */
package app.reader;

class ReaderUpdateTask implements Runnable {
    final ChapterView reader;
    ReaderUpdateTask(ChapterView reader) {this.reader=reader;}
    @Override
    public void run() {
        reader.pendingCenter = true;
        reader.updatePages();
    }
}
