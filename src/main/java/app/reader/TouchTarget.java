package app.reader;

import android.view.MotionEvent;
import android.view.View;

/**
 * A view that is sent synthetic touches, with the text of the page it shows.
 */
class TouchTarget {
    final View view;
    String pageText;

    TouchTarget(View view) {
        this.view = view;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return view.dispatchTouchEvent(event);
    }
}
