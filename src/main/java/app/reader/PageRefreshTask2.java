/*
 * Posted runnable whose only work is calling scheduleCacheRetry on its EpubView.
 */
package app.reader;

class PageRefreshTask2 implements Runnable {
    final EpubView owner;
    PageRefreshTask2(EpubView owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.scheduleCacheRetry();
    }
}
