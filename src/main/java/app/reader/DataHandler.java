/*
 * Handler on the creating thread's looper that keeps a ChapterView and reads each incoming
 * message's data bundle.
 */
package app.reader;

import android.os.Handler;
import android.os.Message;

class DataHandler extends Handler
{
    final ChapterView chapterView;

    DataHandler( ChapterView view ) {
        super();
        chapterView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        msg.getData();
    }
}
