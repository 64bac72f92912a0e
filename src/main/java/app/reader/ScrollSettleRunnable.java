package app.reader;

class ScrollSettleRunnable implements Runnable {
    final ChapterView owner;

    ScrollSettleRunnable(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The pool is emptied before the curl pages are rebuilt.
        owner.bitmapPool.clear();
        ChapterView.access$7600(owner, owner.pageIndex);
        owner.updateCurlPages();
    }
}
