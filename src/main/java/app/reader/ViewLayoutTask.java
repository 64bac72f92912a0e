/*
 * Lays the given view out to the chapter view's current bounds, read when the task runs, passing
 * left, top, width and height.
 */
package app.reader;

import android.graphics.Rect;
import android.view.View;

class ViewLayoutTask implements Runnable {
    final ChapterView reader;
    private final View view;

    ViewLayoutTask(ChapterView helper, View v) {
        reader = helper;
        view = v;
    }

    @Override
    public void run() {
        Rect rect = reader.getBounds();
        ChapterView.layoutView(reader, view, rect.left, rect.top, rect.width(), rect.height());
    }
}
