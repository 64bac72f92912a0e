/*
 * Stores a tap's x and y at construction and, when run, passes them to the owning ChapterView's
 * clickListener.onClick.
 */
package app.reader;

class ClickTask implements Runnable {
    final ChapterView owner;
    private final int clickX;
    private final int clickY;

    ClickTask(ChapterView owner, int x, int y) {
        this.owner = owner;
        this.clickX = x;
        this.clickY = y;
    }

    @Override
    public void run() {
        owner.clickListener.onClick(clickX, clickY);
    }
}
