package app.reader;

/**
 * Follow-up of ScrollRunnable: scrolls again when the web view did not reach the requested
 * position.
 */
class DelayedScroll implements Runnable {
    final ScrollRunnable owner;

    DelayedScroll(ScrollRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChapterView view = owner.chapterView;
        // Scrolls again only if either axis missed the target, so a view that reached it is left
        // alone.
        if (view.webView.getScrollX() != view.targetScrollX || view.webView.getScrollY() != view.targetScrollY)
            view.webView.scrollTo(view.targetScrollX, view.targetScrollY);
    }
}
