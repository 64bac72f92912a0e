/*
 * First zoom-out step: zooms by minus 40% of zoomLevel, then schedules the next step 10 ms later.
 */
package app.reader;

import android.os.Handler;

class ZoomOutTask implements Runnable {
    final ZoomHost owner;
    ZoomOutTask(ZoomHost owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.reader.zoomBy((int) (-owner.reader.zoomLevel *0.4f));
        new Handler().postDelayed(new ZoomOutStepTask(this), 10);
    }
}
