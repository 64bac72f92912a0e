package app.reader;

class FetchPageTask implements Runnable {
    private final int pageIndex;
    final EpubView view;

    FetchPageTask(EpubView view, int pageIndex) {
        this.view = view;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        // The slot is refreshed before that page is started.
        view.refreshSlot(this.pageIndex);
        view.startDiv(this.pageIndex);
    }
}
