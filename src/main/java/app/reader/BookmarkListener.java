/*
 * Callbacks for showing bookmark state on a page, reporting a tap on the bookmark, and supplying
 * its bitmap and area.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface BookmarkListener {
	boolean isBookmarked(PageInfo pi);

	void onBookmarkHit(PageInfo pi, boolean flag);

	Bitmap getBookmarkBitmap(boolean isFixedWidth);

	Rect getBookmarkRect(boolean rtl);
}
