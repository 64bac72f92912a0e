/*
 * Refreshes the reader's page through the chain PageRefreshRunnable, then RefreshTask, then
 * reader.
 */
package app.reader;

class DelayedRefreshRunnable implements Runnable {
    final PageRefreshRunnable owner;

    DelayedRefreshRunnable(PageRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.reader.refreshPage();
    }
}
