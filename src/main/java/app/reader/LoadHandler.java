/*
 * A Handler on the creating thread's looper that keeps a reference to its EpubView.
 */
package app.reader;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    final EpubView pageController;

    LoadHandler(EpubView pageController) {
        super();
        this.pageController = pageController;
    }

    @Override
    public void handleMessage(Message msg) {
        msg.getData();
    }
}
