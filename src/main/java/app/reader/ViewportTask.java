package app.reader;

/**
 * Turns wide viewport and overview mode back on, then shows the current page again.
 */
class ViewportTask implements Runnable {
    final EpubView owner;
    ViewportTask(EpubView owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.webView.getSettings().setUseWideViewPort(true);
        owner.webView.getSettings().setLoadWithOverviewMode(true);
        owner.goToPage(owner.currentPageIndex);
    }
}
