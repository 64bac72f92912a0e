package app.reader;

import android.view.View;

/**
 * Callbacks for a video entering full screen, given its view, and leaving it.
 */
public interface FullScreenVideoListener 
{
	void onVideoEntersFullScreen(View fullVideoView);
	void onVideoExitsFromFullScreen();
}
