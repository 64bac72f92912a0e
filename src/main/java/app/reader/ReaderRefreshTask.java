/*
 * Posted runnable whose only work is calling refreshLayout on its EpubView.
 */
package app.reader;

class ReaderRefreshTask implements Runnable {
    final EpubView reader;
    ReaderRefreshTask(EpubView reader) {this.reader=reader;}
    @Override
    public void run() {
        reader.refreshLayout();
    }
}
