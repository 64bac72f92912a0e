/*
 * Ends a scroll by clearing scrollBusy and the page view's touch lock, notifying onScrollSettled,
 * then clearing dragging.
 */
package app.reader;

class ScrollSettleTask implements Runnable {
    final ScrollTask owner;
    ScrollSettleTask(ScrollTask owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.reader.scrollBusy = false;
        owner.reader.pageView.touchLocked = false;
        owner.reader.onScrollSettled();
        owner.reader.pageView.setDragging(false);
    }
}
