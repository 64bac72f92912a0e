/*
 * Third zoom-out step: zooms by minus 80% of the current zoomLevel (50 gives zoomBy(-40)), then
 * runs the reset 25 ms later.
 */
package app.reader;

import android.os.Handler;

class ZoomOutFinalTask implements Runnable {
    final ZoomOutStepTask owner;
    ZoomOutFinalTask(ZoomOutStepTask owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.owner.owner.reader.zoomBy((int) (-owner.owner.owner.reader.zoomLevel *0.8f));
        new Handler().postDelayed(new ZoomResetTask(this), 25);
    }
}
