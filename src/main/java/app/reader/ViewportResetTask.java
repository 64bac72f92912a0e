/*
 * Turns wide viewport and overview mode back on, clears configChanging, then shows the page again
 * through startPage.
 */
package app.reader;

class ViewportResetTask implements Runnable {
    final EpubView owner;
    ViewportResetTask(EpubView owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.webView.getSettings().setUseWideViewPort(true);
        owner.webView.getSettings().setLoadWithOverviewMode(true);
        owner.configChanging = false;
        owner.startPage();
    }
}
