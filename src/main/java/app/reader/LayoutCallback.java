package app.reader;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that refreshes the reader's display on the handler's thread for any message, whatever
 * the message contains.
 */
class LayoutCallback extends Handler {
	final EpubView reader;
	
	LayoutCallback(EpubView reader) {
		this.reader = reader;
	}
	
    @Override
    public void handleMessage(Message msg) {
        reader.refreshDisplay();
    }
}
