/*
 * Timer tick for AudioPlayer that does nothing while paused or when there is no player. Otherwise
 * it watches for the clip's end, or, while trackingPosition is set, posts the current position to
 * progressHandler.
 */
package app.reader;

import android.os.Message;

import java.util.TimerTask;

class PositionPollTask extends TimerTask {
	final AudioPlayer owner;


	PositionPollTask(AudioPlayer audioPlayer) {
		this.owner = audioPlayer;
	}


	@Override
	public void run() {
		if (this.owner.paused) {
			return;
		}
		if (this.owner.player == null) {
			return;
		}
		if (!this.owner.trackingPosition) {
			this.owner.currentMs = this.owner.player.getCurrentPosition();
			// Example: with startMs 1000 and durationMs 2000, a position of 3001 ms passes the
			// limit and pauses the clip, while 3000 does not.
			if (this.owner.currentMs - this.owner.startMs > this.owner.durationMs) {
				this.owner.pause();
				if (this.owner.listener != null) {
					this.owner.endHandler.sendMessage(new Message());
				}
			}
			// pause() already stores lastPosition; this line keeps it current while playing.
			this.owner.lastPosition = this.owner.currentMs;
			return;
		}
		if (this.owner.listener != null) {
			Message message = new Message();
			message.arg1 = this.owner.player.getCurrentPosition();
			this.owner.progressHandler.sendMessage(message);
		}
	}
}
