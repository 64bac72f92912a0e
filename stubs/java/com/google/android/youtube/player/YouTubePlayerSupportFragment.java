// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android
// Player API, not served here), as an androidx Fragment holding a YouTubePlayerView; initialize
// reports success to the listener once the fragment's view exists.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * This stub extends androidx's Fragment; the real YouTubePlayerSupportFragment extends the older
 * support library's Fragment.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayerView playerView;
    private YouTubePlayer.OnInitializedListener pendingListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new YouTubePlayerView(inflater.getContext());
        if (pendingListener != null) {
            YouTubePlayer.OnInitializedListener listener = pendingListener;
            pendingListener = null;
            playerView.initialize(null, new Relay(listener));
        }
        return playerView;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (playerView == null) {
            pendingListener = listener;
        } else {
            playerView.initialize(developerKey, new Relay(listener));
        }
    }

    /** Reports this fragment, not its inner view, as the provider. */
    private class Relay implements YouTubePlayer.OnInitializedListener {
        private final YouTubePlayer.OnInitializedListener listener;

        Relay(YouTubePlayer.OnInitializedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, wasRestored);
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
            listener.onInitializationFailure(YouTubePlayerSupportFragment.this, errorReason);
        }
    }
}
