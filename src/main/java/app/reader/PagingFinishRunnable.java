/*
 * Acts only while isClosed is set. It computes the total width before telling the listener that
 * paging finished for bookId, clears isClosed and pagingPending, and applies orientation when
 * initialized2 is false.
 */
package app.reader;

class PagingFinishRunnable implements Runnable {
    final ChapterView owner;

    PagingFinishRunnable(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isClosed) {
            if (owner.pagingListener != null) {
                owner.computeTotalWidth();
                owner.pagingListener.onPagingFinished(owner.bookId);
            }
            owner.isClosed = false;
            owner.pagingPending = false;
            if (!owner.initialized2) {
                owner.applyOrientation();
            }
        }
    }
}
