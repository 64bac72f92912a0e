/*
 * When run, passes the ChapterView's current pageInfo to its pageMovedListener.onPageMoved.
 */
package app.reader;

class PageMovedTask implements Runnable {
    final ChapterView owner;

    PageMovedTask(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pageMovedListener.onPageMoved(owner.pageInfo);
    }
}
