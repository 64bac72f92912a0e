/*
 * Handler that calls finishCaching on the EpubView for every message, ignoring the message's
 * contents.
 */
package app.reader;

import android.os.Handler;
import android.os.Message;

class ReaderHandler extends Handler {
    final EpubView controller;

    ReaderHandler(EpubView v) {
        controller = v;
    }

    @Override
    public void handleMessage(Message message) {
        controller.finishCaching();
    }
}
