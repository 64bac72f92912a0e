// Part of the stand-in for the YouTube Android Player API (not served here): the player handed to
// OnInitializedListener; it keeps the video it was given and shows its id in the player's view.
package com.google.android.youtube.player;

import android.widget.TextView;

class StandInPlayer implements YouTubePlayer {
    private final TextView screen;
    private String videoId;
    private boolean playing;

    StandInPlayer(TextView screen) {
        this.screen = screen;
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
        show();
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
        show();
    }

    private void show() {
        if (screen != null) {
            screen.setText((playing ? "\u25B6 " : "") + "YouTube: " + videoId);
        }
    }
}
