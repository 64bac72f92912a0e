package com.telrivan.videoplayer;

import android.content.res.Configuration;

/**
 * The single place the screens talk to about video: the default options every new VideoView
 * starts from, Back, and rotation. It knows the VideoView currently on screen (set while that view
 * is attached to a window).
 */
public class VideoPlayerController {
    /**
     * Lazily made; getInstance is synchronized so two threads cannot create two instances.
     */
    private static VideoPlayerController instance;

    private final VideoInfo defaultOptions = new VideoInfo();
    private VideoView current;

    private VideoPlayerController() {
    }

    public static synchronized VideoPlayerController getInstance() {
        if (instance == null) {
            instance = new VideoPlayerController();
        }
        return instance;
    }

    public VideoInfo getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * Returns true when Back was used up by the player (leaving full screen); false when the screen
     * should handle it, which includes having no player at all.
     */
    public boolean handleBackPressed() {
        // With no current view, Back is left to the screen.
        if (current != null && current.isFullScreen()) {
            current.setFullScreen(false);
            return true;
        }
        return false;
    }

    /**
     * Landscape shows the current video full screen, portrait puts it back inline.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (current != null) {
            // Any orientation other than landscape counts as inline.
            current.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    void setCurrent(VideoView videoView) {
        current = videoView;
    }

    void clearCurrent(VideoView videoView) {
        // Clears only if it is still this view, so an old view detaching does not drop a newer one
        // already attached.
        if (current == videoView) {
            current = null;
        }
    }
}
