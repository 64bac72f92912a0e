/*
 * Runnable that calls the EpubView's getSelectionInfo with the start and end rectangles and the
 * flag captured at construction, so the call can be posted and run later.
 */
package app.reader;

import android.graphics.Rect;

class SelectionUpdateTask implements Runnable {
    final EpubView controller;
    private final Rect startRect;
    private final Rect endRect;
    private final boolean flag;

    SelectionUpdateTask(EpubView v, Rect r1, Rect r2, boolean b) {
        controller = v;
        startRect = r1;
        endRect = r2;
        flag = b;
    }

    @Override
    public void run() {
        controller.getSelectionInfo(startRect, endRect, flag);
    }
}
