/*
 * Runnable that clears the pending highlight on the page controller held by the given
 * PageMoveTask.
 */
package app.reader;

class OwnerFlushTask implements Runnable
{
    final PageMoveTask loader;

    OwnerFlushTask( PageMoveTask contentLoader ) {
        loader = contentLoader;
    }

    @Override public void run() {
        loader.pageController.clearPendingHighlight();
    }
}
