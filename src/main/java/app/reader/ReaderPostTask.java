/*
 * Calls postUpdate on the reader when run.
 */
package app.reader;

class ReaderPostTask implements Runnable {
    final ChapterView reader;

    ReaderPostTask(ChapterView reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.postUpdate();
    }
}
