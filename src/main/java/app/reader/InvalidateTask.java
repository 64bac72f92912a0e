/*
 * Runnable that asks the chapter's container to redraw itself.
 */
package app.reader;

class InvalidateTask implements Runnable {
    final ChapterView reader;

    InvalidateTask(ChapterView helper) {
        reader = helper;
    }

    @Override
    public void run() {
        reader.container.invalidate();
    }
}
