/*
 * Reports a tap on an image to the reader's click listener, with the drag-start point mapped by
 * offsetX and offsetY and the image source given at construction.
 */
package app.reader;

class ImageClickTask implements Runnable {
    final ChapterView reader;
    private final String imageSrc;

    ImageClickTask(ChapterView reader, String imageSrc) {
        this.reader = reader;
        this.imageSrc = imageSrc;
    }

    @Override
    public void run() {
        reader.clickListener.onImageClicked(reader.offsetX(reader.dragStartX), reader.offsetY(reader.dragStartY), imageSrc);
    }
}
