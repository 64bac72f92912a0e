/*
 * Handler on the creating thread's looper that holds a ChapterView and passes every message to the
 * base Handler's default handling.
 */
package app.reader;

import android.os.Handler;
import android.os.Message;

class PassThroughHandler extends Handler
{
    final ChapterView chapterView;

    PassThroughHandler( ChapterView view ) {
        super();
        chapterView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage( msg );
    }
}
