/*
 * Deferred link handling: reloads the current view first, then handles the URL stored in
 * pendingLink.
 */
package app.reader;

class ReaderLinkTask implements Runnable {
    final ReaderWebClient owner;
    ReaderLinkTask(ReaderWebClient owner) {this.owner=owner;}
    @Override
    public void run() {
        owner.reader.reloadCurrentView();
        owner.reader.handleUrl(owner.reader.pendingLink);

    }
}
