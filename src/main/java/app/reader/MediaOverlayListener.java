package app.reader;

/**
 * Host callbacks while a media overlay plays: a fragment starts, a fragment ends, all ended.
 */
public interface MediaOverlayListener {
	void onParallelStarted(MediaFragment fragment);
	void onParallelEnded(MediaFragment fragment);
	void onParallelsEnded();
}
