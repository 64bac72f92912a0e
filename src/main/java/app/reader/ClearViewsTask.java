/*
 * Runnable that clears the reader's gesture listener and other layout info, then clears its
 * selections.
 */
package app.reader;

class ClearViewsTask implements Runnable {
	final ChapterView reader;
	
	ClearViewsTask(ChapterView reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		reader.gestureListener.clear();
		reader.otherLayoutInfo.clear();
		reader.clearSelections();
	}
}
