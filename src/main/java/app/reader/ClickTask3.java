/*
 * Reports a tap to the reader's click listener at the drag-start point, mapped through offsetX and
 * offsetY.
 */
package app.reader;

class ClickTask3 implements Runnable {
    final ChapterView reader;

    ClickTask3(ChapterView reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.clickListener.onClick(reader.offsetX(reader.dragStartX), reader.offsetY(reader.dragStartY));
    }
}
