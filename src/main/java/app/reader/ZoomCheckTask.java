package app.reader;

/**
 * Recomputes zoom only on OS versions below 19.
 */
class ZoomCheckTask implements Runnable {
    final ReloadTask owner;
    ZoomCheckTask(ReloadTask owner) {this.owner=owner;}
    @Override
    public void run() {
        if (owner.reader.getOSVersion() < 19) {
            owner.reader.updateViewportScale();
        }
    }
}
