/*
 * Second zoom-out step: zooms by minus 60% of zoomLevel, truncated (7 gives -4), then chains the
 * final step 10 ms later.
 */
package app.reader;

import android.os.Handler;

class ZoomOutStepTask implements Runnable {
    final ZoomOutTask owner;
    ZoomOutStepTask(ZoomOutTask owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.owner.reader.zoomBy((int) (-owner.owner.reader.zoomLevel *0.6f));
        new Handler().postDelayed(new ZoomOutFinalTask(this), 10);
    }
}
