/*
 * Starts text selection on a long press and returns false, leaving the long click unconsumed for
 * other handling.
 */
package app.reader;

import android.view.View;

class LongPressListener implements View.OnLongClickListener {
    final EpubView controller;

    LongPressListener(EpubView v) {
        controller = v;
    }

    @Override
    public boolean onLongClick(View v) {
        controller.startSelection();
        return false;
    }
}
