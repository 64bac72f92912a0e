/*
 * Refreshes the reader's page now, and again four seconds later through DelayedRefreshRunnable; it
 * needs a thread with a Looper to create its Handler.
 */
package app.reader;

import android.os.Handler;

class PageRefreshRunnable implements Runnable {
    final RefreshTask owner;

    PageRefreshRunnable(RefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reader.refreshPage();
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 4000);
    }
}
