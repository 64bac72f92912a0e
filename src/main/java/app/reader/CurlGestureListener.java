package app.reader;

import java.util.ArrayList;

/**
 * Page-list callbacks for the curl view. onPagesLoaded receives an untyped list.
 */
interface CurlGestureListener {
	void onPageAdded(MediaFragment fragment);

	void onPageRemoved(MediaFragment fragment);

	void onPagesCleared();

	int getPageIndexForMediaOverlay();

	void onPagesLoaded(ArrayList pages);
}
