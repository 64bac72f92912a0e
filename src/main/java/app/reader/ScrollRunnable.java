/*
 * Runnable that scrolls the chapter web view to the container's right edge less the right margin
 * at mid-height, redraws it, then posts a DelayedScroll built from itself 110 ms later.
 */
package app.reader;

import android.os.Handler;

class ScrollRunnable implements Runnable
{
    final ChapterView chapterView;

    ScrollRunnable( ChapterView view ) {
        chapterView = view;
    }

    @Override public void run() {
        int right = chapterView.container.getWidth() - chapterView.rightMargin;
        int center = chapterView.container.getHeight() / 2;
        chapterView.scrollToPosition( right, center );
        chapterView.webView.invalidate();
        // The no-argument Handler binds to the current thread's looper, so run must execute on a
        // looper thread.
        Handler handler = new Handler();
        Runnable verify = new DelayedScroll( this );
        handler.postDelayed( verify, 110L );
    }
}
