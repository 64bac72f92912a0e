/*
 * Only in Curl page-turn mode, rebuilds the page bitmap, syncs the curl view with it, then clears
 * the cacheRebuilding flag; in other modes it does nothing.
 */
package app.reader;

class IdleTask implements Runnable {
    final EpubView view;

    IdleTask(EpubView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.pageTransition == PageTurnMode.Curl) {
            view.makePageBitmap();
            view.syncCurlView();
            if (view.cacheRebuilding)
                view.cacheRebuilding = false;
        }
    }
}
