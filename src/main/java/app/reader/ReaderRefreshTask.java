package app.reader;

/**
 * Wraps refreshView so it can be posted as a Runnable.
 */
class ReaderRefreshTask implements Runnable {
    final ChapterView reader;
    ReaderRefreshTask(ChapterView reader) {this.reader=reader;}
    @Override
    public void run() {
        reader.refreshView();
    }
}
