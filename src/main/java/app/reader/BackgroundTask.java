/*
 * Runnable whose run calls BuildInfo.ensureScripts, so the call can be queued or threaded.
 */
package app.reader;

class BackgroundTask implements Runnable {

    @Override
    public void run() {
        BuildInfo.ensureScripts();
    }
}
