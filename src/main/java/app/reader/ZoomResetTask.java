/*
 * Last link of the zoom-out chain: clears the reader's layoutReady flag and cancels any search.
 */
package app.reader;

class ZoomResetTask implements Runnable {
    final ZoomOutFinalTask owner;
    ZoomResetTask(ZoomOutFinalTask owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.owner.owner.owner.reader.layoutReady = false;
        owner.owner.owner.owner.reader.cancelSearch();
    }
}
