/*
 * Runnable that reports a bookmark hit to the reader's bookmark listener, passing true when the
 * bookmark was not removed.
 */
package app.reader;

class BookmarkHitTask implements Runnable {
	final ChapterView reader;
	private final PageInfo bookmark;
	private final boolean removed;
	
	BookmarkHitTask(ChapterView reader, PageInfo bookmark, boolean removed) {
		this.reader = reader;
		this.bookmark = bookmark;
		this.removed = removed;
	}

	@Override
	public void run() {
		reader.bookmarkListener.onBookmarkHit(bookmark, !removed);
	}
}
