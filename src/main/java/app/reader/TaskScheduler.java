package app.reader;

import java.util.Iterator;
import java.util.Vector;

/**
 * Cache of page bitmaps keyed by page index and searched linearly; it looks pages up, recycles
 * pages outside a window around the current page, and recycles everything when cleared or
 * finalized.
 */
class TaskScheduler {
	Vector bitmaps = new Vector();
	
	public CachedPage findBitmap(int pageIndex) {
		Iterator it = bitmaps.iterator();
		while (it.hasNext()) {
			CachedPage page = (CachedPage) it.next();
			// Recycled bitmaps are skipped, so a recycled entry is never returned for its index.
			if (page.index == pageIndex && !page.bitmap.isRecycled())
				return page;
		}
		return null;
	}
	
	public void recycleAll() {
		Iterator it = bitmaps.iterator();
		while (it.hasNext()) {
			CachedPage page = (CachedPage) it.next();
			page.bitmap.recycle();
			page.bitmap = null;
			it.remove();
		}
		bitmaps.clear();
	}
	
	public void recycleOutside(int pageIndex, int displayPages) {
		// Keeps the pages within displayPages of pageIndex; for example, pageIndex 10 with
		// displayPages 2 keeps pages 8 through 12.
		int firstNeed = pageIndex - displayPages;
		int lastNeed = pageIndex + displayPages;
		Iterator it = bitmaps.iterator();
		while (it.hasNext()) {
			CachedPage page = (CachedPage) it.next();
			// Entries already indexed -1000 are left alone; every other entry outside the window
			// is marked, recycled, and removed.
			if (page.index != -1000 && !page.bitmap.isRecycled() && (page.index < firstNeed || page.index > lastNeed)) {
				page.index = -1000;
				page.bitmap.recycle();
				page.bitmap = null;
				it.remove();
			}
		}
	}
	
	public void add(CachedPage page) {
		bitmaps.add(page);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		recycleAll();
	}
}
