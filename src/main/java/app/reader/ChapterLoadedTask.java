/*
 * Passes the chapter index of the view three owners up to its page-moved listener, then clears
 * webViewLoaded.
 */
package app.reader;

class ChapterLoadedTask implements Runnable {
	final ViewUpdateTask2 owner;

	ChapterLoadedTask(ViewUpdateTask2 viewUpdateTask2) {
		this.owner = viewUpdateTask2;
	}

	public void run() {
		this.owner.owner.owner.pageMovedListener.onChapterLoaded(this.owner.owner.owner.chapterIndex);
		this.owner.owner.owner.webViewLoaded = false;
	}
}
