/*
 * Builds a synthetic ACTION_UP touch at (60, 60) through the chapter view and passes it to the
 * target. When no event is created, nothing is sent.
 */
package app.reader;

import android.view.MotionEvent;

class TouchEventTask implements Runnable {
    final ChapterView reader;
    private final TouchTarget listener;

    TouchEventTask(ChapterView helper, TouchTarget target) {
        reader = helper;
        listener = target;
    }

    @Override
    public void run() {
        MotionEvent event;
        event = reader.createTouchEvent(60, 60, MotionEvent.ACTION_UP);
        if (event != null) {
            listener.onTouchEvent(event);
        }
    }
}
