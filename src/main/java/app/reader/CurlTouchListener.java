/*
 * Page provider for the curl view: it reports how many curl pages exist and fills the bitmap
 * cache's two slots for an index, using either the reader's page bitmaps or a plain background
 * color.
 */
package app.reader;

import android.graphics.Bitmap;

class CurlTouchListener implements PageProvider {
	final EpubView reader;
	
	CurlTouchListener(EpubView reader) {
		this.reader = reader;
	}

	@Override
	public int getPageCount() {
		if (!reader.slideEnabled)
			return 2;
		else {
			int spreadPages = reader.getSpreadCount();
			// Odd spread counts are rounded up so each curl page holds a full pair; for example, 5
			// spreads become 6, which gives 6/2 + 2 = 5 pages.
			if (spreadPages % 2 != 0)
				spreadPages += 1;
			int result = spreadPages / 2 + 2;
			// In double-page mode the count is the spine size plus one, and the spread-based
			// result is not used.
			return reader.isDoublePage()? reader.book.spine.size() + 1: result;
		}
	}

	@Override
	public void updatePage(BitmapCache cache, int width, int height, int index) {
		reader.log("updatePage " + index);
    	int backColor = reader.backColor;
    	PageTurnMode pageTransition = reader.pageTransition;
    	if (pageTransition == PageTurnMode.Curl) {
    	}
		if (!reader.slideEnabled) {
	        cache.setSize(backColor, 1);
	        cache.setSize(backColor, 2);
		} else {
			int leftPageIndex, rightPageIndex;
			if (!reader.isDoublePage()) {
				// Single-page mode maps each index to a pair of pages; for example, index 3 gives
				// left page 4 and right page 5.
				leftPageIndex = (index * 2) - 2;
				rightPageIndex = (index * 2) - 1;
			} else {
				// Double-page mode fills only the front slot; for example, index 3 gives page 3.
				leftPageIndex = (index * 2) - 3;
				rightPageIndex = -1;
			}
			Bitmap leftPage = null;
			Bitmap rightPage = null;
			// While a configuration change is in progress no bitmaps are fetched, so both slots
			// get the background color.
			if (!reader.configChanging) {
				leftPage = reader.getPageBitmap(leftPageIndex);
				if (!reader.isDoublePage())
					rightPage = reader.getPageBitmap(rightPageIndex);
			}
			if (leftPage == null)
				reader.log("front is null");
			if (rightPage == null)
				reader.log("back is null");
			if (leftPage != null && !leftPage.isRecycled() && (reader.pageTransition == PageTurnMode.Curl)) {
		        cache.setBitmap(leftPage, 1);
		    } else {
		        cache.setSize(backColor, 1);				
		    }
			// The back slot gets a mirrored copy of the right page; it falls back to the
			// background color when that page is missing or recycled, in double-page mode, or when
			// the transition is not Curl.
			if (rightPage != null && !rightPage.isRecycled() && (!reader.isDoublePage() && (reader.pageTransition == PageTurnMode.Curl)))
				cache.setBitmap(reader.mirrorBitmap(rightPage), 2);
			else
				cache.setSize(backColor, 2);
		}
	}
}
