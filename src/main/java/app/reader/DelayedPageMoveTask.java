/*
 * Notifies pageMovedListener of the pageInfo on the owner of the given PageTextTask.
 */
package app.reader;

class DelayedPageMoveTask implements Runnable {
    final PageTextTask owner;

    DelayedPageMoveTask(PageTextTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.pageMovedListener.onPageMoved(owner.owner.pageInfo);
    }
}
