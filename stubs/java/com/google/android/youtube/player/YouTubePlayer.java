// Stand-in for com.google.android.youtube.player.YouTubePlayer (the YouTube Android Player API is
// a cloud service that cannot be had here): the player keeps the video it was given.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** Shows the video's first frame and waits for play. */
    void cueVideo(String videoId);

    /** Loads the video and plays it. */
    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
