/*
 * Runnable that tells the EpubView's page-moved listener a move failed, passing the flag fixed at
 * construction.
 */
package app.reader;

class MoveFailureRunner implements Runnable
{
    final EpubView epubView;
    private final boolean moveFlag;

    MoveFailureRunner( EpubView view, boolean flag ) {
        epubView = view;
        moveFlag = flag;
    }

    @Override public void run() {
        epubView.pageMovedListener.onFailedToMove( moveFlag );
    }
}
