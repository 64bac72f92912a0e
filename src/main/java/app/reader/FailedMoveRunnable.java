/*
 * Tells the chapter view's page-moved listener that a move failed, passing true.
 */
package app.reader;

class FailedMoveRunnable implements Runnable {
    final ChapterView owner;

    FailedMoveRunnable(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pageMovedListener.onFailedToMove(true);
    }
}
