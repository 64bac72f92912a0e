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
        // Its pages have loaded by now: highlights tried before their script was there go in again.
        PageSlot slot = (PageSlot) view.pageSlots.get(this.pageIndex);
        slot.leftHighlighted = false;
        slot.rightHighlighted = false;
        view.refreshSlot(this.pageIndex);
        view.startDiv(this.pageIndex);
    }
}
