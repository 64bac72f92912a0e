/*
 * Before KitKat only, recomputes the viewport scale through the owning ReloadTask's reader; newer
 * versions do nothing.
 */
package app.reader;

import android.os.Build;

class ZoomCheckTask implements Runnable {
    final ReloadTask owner;
    ZoomCheckTask(ReloadTask owner) {this.owner=owner;}
    @Override
    public void run() {
        if (owner.reader.getOSVersion() < Build.VERSION_CODES.KITKAT) {
            owner.reader.updateViewportScale();
        }
    }
}
