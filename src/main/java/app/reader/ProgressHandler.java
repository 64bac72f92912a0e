/*
 * Forwards each message's arg1, the player position in ms sent by PositionPollTask, to the
 * listener's onPageChanged on the AudioPlayer creator's looper.
 */
package app.reader;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final AudioPlayer owner;

	ProgressHandler(AudioPlayer audioPlayer) {
		this.owner = audioPlayer;
	}

	@Override
	public void handleMessage(Message message) {
		this.owner.listener.onPageChanged(message.arg1);
	}
}
