/*
 * Notifies pageMovedListener of pageInfo on the object three owner links up from the given
 * JsTextCallback.
 */
package app.reader;

class PageMoveTask2 implements Runnable {
    final JsTextCallback owner;

    PageMoveTask2(JsTextCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.pageMovedListener.onPageMoved(owner.owner.owner.pageInfo);
    }
}
