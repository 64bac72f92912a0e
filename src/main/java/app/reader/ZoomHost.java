package app.reader;

import android.os.Handler;

/**
 * Starts the stepwise zoom-out of a ChapterView (ZoomOutTask and the steps after it).
 */
class ZoomHost {
    final ChapterView reader;

    ZoomHost(ChapterView reader) {
        this.reader = reader;
    }

    void zoomOut() {
        new Handler().post(new ZoomOutTask(this));
    }
}
