/*
 * Calls onAdvance for any message, on the looper of the thread that built the AudioPlayer.
 * PositionPollTask sends one when a clip passes its end.
 */
package app.reader;

import android.os.Handler;
import android.os.Message;

class PlaybackEndHandler extends Handler {
	final AudioPlayer owner;

	PlaybackEndHandler(AudioPlayer audioPlayer) {
		this.owner = audioPlayer;
	}

	@Override
	public void handleMessage(Message message) {
		this.owner.listener.onAdvance();
	}
}
