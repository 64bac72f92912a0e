package app.reader;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that sends an empty message to the reader's JS handler on each run, which moves the
 * work onto that handler's thread.
 */
class MessageTimerTask extends TimerTask {
	final ChapterView reader;
	
	MessageTimerTask(ChapterView reader) {
		this.reader = reader;
	}

    @Override
    public void run() {
        final Message msg = new Message();
        reader.jsHandler.sendMessage(msg);
    }
}
