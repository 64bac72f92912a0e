/*
 * Same as PlaybackCompletionListener, attached to a player built for a changed source. It calls
 * onAdvance and needs a non-null listener.
 */
package app.reader;

import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;

	PlaybackCompletionListener2(AudioPlayer audioPlayer) {
		this.owner = audioPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.owner.listener.onAdvance();
	}
}
