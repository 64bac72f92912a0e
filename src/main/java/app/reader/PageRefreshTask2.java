package app.reader;

/**
 * Wraps reloadWithRetry so it can be posted as a Runnable.
 */
class PageRefreshTask2 implements Runnable {
    final Browser owner;
    PageRefreshTask2(Browser owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.reloadWithRetry();
    }
}
