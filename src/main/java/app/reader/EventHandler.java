package app.reader;

import android.os.Handler;
import android.os.Message;

/**
 * Handler bound to a book; it reads each message's data bundle and does nothing else with it.
 */
class EventHandler extends Handler {
	final EpubBook owner;
	
	EventHandler(EpubBook owner) {
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        msg.getData();
    }
}
