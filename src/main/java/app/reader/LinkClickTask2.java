package app.reader;

class LinkClickTask2 implements Runnable {
	final ChapterView reader;
	
	LinkClickTask2(ChapterView reader) {
		this.reader = reader;
	}

	/**
	 * Reports the link with the drag-start point passed through offsetX and offsetY.
	 */
	@Override
    public void run() {
		PageClickListener listener = reader.clickListener;
		listener.onLinkForLinearNoClicked(reader.offsetX(reader.dragStartX), 
				reader.offsetY(reader.dragStartY),
				reader.link);
    }
}
