/*
 * Callbacks for a caching run: its start with a page count, each cached bitmap with a score, its
 * end, and lookups of cached bitmaps by index.
 */
package app.reader;

import android.graphics.Bitmap;

public interface CacheListener {
	void onCachingStarted(int pageCount);

	void onCached(int sentenceCount, Bitmap btm, double score);

	void onCachingFinished(int sentenceCount);

	boolean cacheExist(int index);

	Bitmap getCachedBitmap(int index);
}
