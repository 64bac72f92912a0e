package app.reader;

/**
 * Runnable that posts redraws of the gesture listener and the other layout info, then clears the
 * reader's selections.
 */
class InvalidateTask3 implements Runnable {
	final ChapterView reader;
	
	InvalidateTask3(ChapterView reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		reader.gestureListener.postInvalidate();
		reader.otherLayoutInfo.postInvalidate();
		reader.clearSelections();
	}
}
