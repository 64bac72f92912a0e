package app.reader;

/**
 * Turns wide viewport and overview mode back on, then reloads the current view.
 */
class ViewportTask implements Runnable {
    final Browser owner;
    ViewportTask(Browser owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.webView.getSettings().setUseWideViewPort(true);
        owner.webView.getSettings().setLoadWithOverviewMode(true);
        owner.reloadCurrentView();
    }
}
