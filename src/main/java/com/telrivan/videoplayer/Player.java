/*
 * Wraps one framework MediaPlayer at a time for a VideoView: open builds it and prepares it
 * asynchronously, onPrepared starts playback, and every state change calls back into the view so
 * it can update its spinner, error text and controls. The texture surface arrives separately
 * through the SurfaceTextureListener callbacks and is attached whenever both a surface and a
 * MediaPlayer exist, so opening and surface creation may happen in either order. The prepared flag
 * guards every call that an unprepared MediaPlayer would reject.
 */
package com.telrivan.videoplayer;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.Set;

/**
 * The player behind a VideoView: a framework MediaPlayer drawing on the view's texture. Opening a
 * path prepares it asynchronously and playback starts as soon as it is prepared.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, TextureView.SurfaceTextureListener {
    private static final String TAG = "Player";

    private final VideoView videoView;
    private final VideoSizeAware display;
    private MediaPlayer mediaPlayer;
    /**
     * Kept so that a MediaPlayer created later can be pointed at a surface that already exists.
     */
    private Surface surface;
    /**
     * True only between onPrepared and the next release.
     */
    private boolean prepared;
    /**
     * Survives release so the view keeps showing the error; only open clears it.
     */
    private boolean failed;

    Player(VideoView videoView, VideoSizeAware display) {
        this.videoView = videoView;
        this.display = display;
    }

    /**
     * The aspect mode of the picture: 0 fits it inside the view, 1 fills the view and crops.
     */
    public void setAspectRatio(int ratio) {
        display.setAspectRatio(ratio);
    }

    /**
     * Drops any earlier media and prepares the given path. A null path leaves the player idle.
     */
    void open(String path, Set<Option> options) {
        // Releasing first keeps at most one MediaPlayer per Player, and opening during a
        // preparation abandons that preparation.
        release();
        failed = false;
        if (path == null) {
            return;
        }
        log("open " + path + " options " + options);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "cannot open " + path, e);
            // Dropping the half-built MediaPlayer makes hasMedia and isPreparing false, so the
            // view shows the error and no spinner.
            release();
            failed = true;
        }
        // Runs after both success and failure, so the view shows either the spinner or the error
        // message.
        videoView.onPlayerStateChanged();
    }

    boolean hasMedia() {
        return mediaPlayer != null;
    }

    boolean isPreparing() {
        // True from open until onPrepared; the view shows its spinner during that time.
        return mediaPlayer != null && !prepared;
    }

    boolean isFailed() {
        return failed;
    }

    boolean isPrepared() {
        return prepared;
    }

    boolean isPlaying() {
        // prepared is checked first, so a null or unprepared MediaPlayer is never asked.
        return prepared && mediaPlayer.isPlaying();
    }

    void start() {
        if (prepared) {
            mediaPlayer.start();
            videoView.onPlayerStateChanged();
        }
    }

    void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            videoView.onPlayerStateChanged();
        }
    }

    void seekTo(int msec) {
        if (prepared) {
            // Seeks before preparation are dropped, not queued.
            mediaPlayer.seekTo(msec);
        }
    }

    int getDuration() {
        // Returning 0 before preparation keeps the seek bar and time text at 0:00 without calling
        // into an unprepared player.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Frees the MediaPlayer; the player can be opened again afterwards.
     */
    void release() {
        if (mediaPlayer != null) {
            log("release");
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset even when there was no MediaPlayer, so the next open starts unprepared.
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        log("prepared");
        prepared = true;
        // Playback starts as soon as preparation ends, without waiting for start().
        mp.start();
        videoView.onPlayerStateChanged();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        log("video size " + width + "x" + height);
        // The real picture size is known only here, once the media has been read, and the display
        // is told about it.
        display.setVideoSize(width, height);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        log("completed");
        // Completion leaves the player prepared but not playing, so the view switches its button
        // back to play.
        videoView.onPlayerStateChanged();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "playback error " + what + "/" + extra);
        // The MediaPlayer is freed after an error; returning true marks the error as handled, so
        // MediaPlayer does not also call onCompletion.
        release();
        failed = true;
        videoView.onPlayerStateChanged();
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface wraps the view's texture and lives until that texture is destroyed.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // Detaching first stops the MediaPlayer from drawing into a surface that is about to
            // be released.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private static void log(String message) {
        if (PlayerFlags.enabled) {
            Log.d(TAG, message);
        }
    }
}
