package app.reader;

import java.util.ArrayList;

/**
 * Callbacks of the media overlay player: a fragment starts or ends, all ended, the page to start
 * from, and collecting the fragments of the shown pages into an untyped list.
 */
interface CurlGestureListener {
	void onMediaParallelStart(MediaFragment fragment);

	void onMediaParallelEnd(MediaFragment fragment);

	void onMediaParallelsEnd();

	int getPageIndexForMediaOverlay();

	void collectMediaFragments(ArrayList pages);
}
