/*
 * Handles a bitmap reset request in a fixed order: show the placeholder, rebuild page bitmaps only
 * in Curl mode, reapply the orientation lock, return to normal state, and only then clear the
 * clearing flag.
 */
package app.reader;

class CurlRenderTask implements Runnable {
    final EpubView view;

    CurlRenderTask(EpubView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.log("resetBitmapsRequested processed");
        view.placeholder();
        if (view.pageTransition == PageTurnMode.Curl) {
            view.recycleBitmaps();
            view.makePageBitmap();
        }
        view.applyOrientationLock();
        view.setStateNormal();
        view.clearing = false;
    }
}
