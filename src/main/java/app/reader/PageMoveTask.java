/*
 * Passes the EpubView's pending page info to its page-moved listener, runs its resume hook, then
 * posts OwnerFlushTask two seconds later on this thread's Handler.
 */
package app.reader;

import android.os.Handler;

class PageMoveTask implements Runnable {
    final EpubView pageController;

    PageMoveTask(EpubView pageController) {
        this.pageController = pageController;
    }

    @Override
    public void run() {
        pageController.pageMovedListener.onPageMoved(pageController.pendingPageInfo);
        pageController.onResumeHook();
        new Handler().postDelayed(new OwnerFlushTask(this), 2000);
    }
}
