package app.reader;

class LinkClickTask2 implements Runnable {
	final ChapterView reader;
	
	LinkClickTask2(ChapterView reader) {
		this.reader = reader;
	}

	/**
	 * Reports the link with both drag X positions passed through offsetX.
	 */
	@Override
    public void run() {
		PageClickListener listener = reader.clickListener;
		listener.onLinkForLinearNoClicked(reader.offsetX(reader.dragStartX), 
				reader.offsetX(reader.dragEndX),
				reader.link);
    }
}
