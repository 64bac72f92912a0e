package app.reader;

/**
 * Runnable that finishes any page animation and then relays out the chapter, unless the last flip
 * page is 8.
 */
class LayoutRefreshTask implements Runnable {
	final ChapterView reader;
	
	LayoutRefreshTask(ChapterView reader) {
		this.reader = reader;
	}
	
	@Override
	public void run() {
    	if (reader.lastFlipPage != 8) {
			reader.finishAnimation();
	    	reader.relayout();
    	}
	}
}
