/*
 * On media completion, calls onAdvance on the owning player's listener. The listener must be set
 * before playback ends.
 */
package app.reader;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;


	PlaybackCompletionListener(AudioPlayer audioPlayer) {
		this.owner = audioPlayer;
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		this.owner.listener.onAdvance();
	}
}
