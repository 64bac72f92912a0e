package app.reader;

/**
 * Listener of the curl view: a user curl starts, a curl completes backward or forward, or a turn
 * fails at either end.
 */
interface MediaOverlayHost {
    void onCurlStarted();
    void turnToPrevious();
    void turnToNext();
    void onFailedToMove(boolean forward);
}
