package app.reader;

import android.graphics.Bitmap;

/**
 * A cached page bitmap with its page index.
 */
class CachedPage {
	/**
	 * The page of the current chapter the bitmap shows; bitmapPool looks captures up by it.
	 */
	int index;
	Bitmap bitmap;
}
