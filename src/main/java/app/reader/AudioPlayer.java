/*
 * Plays a time-bounded clip of an audio source through one MediaPlayer and reports the clip's end
 * and progress to an OverlayListener. play loads or swaps the source, seeks to startMs and starts
 * playback. A Timer runs PositionPollTask every 100 ms, the first run after 200 ms; it pauses the
 * player once the clip length has passed and posts to endHandler, or it posts the position to
 * progressHandler while trackingPosition is set. stop cancels the timer and releases the player,
 * and the next play restarts the timer.
 */
package app.reader;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

class AudioPlayer {
	int startMs;
	int endMs;
	int currentMs;
	int durationMs;
	MediaPlayer player;
	Timer positionTimer;
	private Context context;
	private Uri sourceUri;
	OverlayListener listener;
	boolean paused;
	/**
	 * Holds the end of the last clip played, or -1 after construction or a source change. A
	 * following clip that starts exactly there plays on without a seek.
	 */
	private int lastSeek;
	int lastPosition; 
	boolean trackingPosition;
	boolean enabled = true;
	boolean stopped;


	Handler endHandler = new PlaybackEndHandler(this);
	Handler progressHandler = new ProgressHandler(this);

	public AudioPlayer(Context c) {
		context = c;
		this.startMs = 0;
		this.endMs = 0;
		this.currentMs = 0;
		this.durationMs = 0;
		paused = true;
		this.lastSeek = -1;
		trackingPosition = false;
		initTimer();
	}

	private void initTimer() {
		positionTimer = new Timer();
		TimerTask task = new PositionPollTask(this);

		positionTimer.schedule(task, 200, 100);
	}

	private void cancelTimer() {
		if (positionTimer != null)
			positionTimer.cancel();
		positionTimer = null;		
	}	

	public void pause() {
		if (player != null)
			player.pause();
		paused = true;
		lastPosition = currentMs;
	}

	public void play(Uri uri, int startMs, int endMs) {
		if (player == null) {
			player = MediaPlayer.create(context, uri);
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			try {
				player.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sourceUri = uri;
		}
		// When a different Uri arrives, the old player is released and a new one is built.
		// lastSeek is reset so the new source is always sought.
		if (!sourceUri.equals(uri)) {
			player.release();
			player = null;
			player = MediaPlayer.create(context, uri);
			this.lastSeek = -1;
			player.setOnCompletionListener(new PlaybackCompletionListener2(this));
			try {
				player.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
			sourceUri = uri;
		}
		paused = false;
		this.startMs = startMs;
		this.endMs = endMs;
		// Example: startMs 1500 and endMs 4000 give durationMs 2500, which PositionPollTask
		// compares with currentMs - startMs.
		this.durationMs = this.endMs - this.startMs;
		// stop() cancels the timer and sets it to null, so it has to be recreated here.
		if (positionTimer == null) {
			initTimer();
		}
		// skip seeking when the new clip starts where the last one ended
		if (this.lastSeek != this.startMs)
			player.seekTo(this.startMs);
		player.start();						
		this.lastSeek = this.endMs;
	}

	public void setListener(OverlayListener o) {
		this.listener = o;
	}

	public void stop() {
		paused = true;
		cancelTimer();
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void resume() {
		if (player == null)
			return;
		player.start();
		paused = false;
	}
}
