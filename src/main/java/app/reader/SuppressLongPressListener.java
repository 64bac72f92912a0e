/*
 * Consumes every long click by returning true, so no further long-press handling runs.
 */
package app.reader;

import android.view.View;

class SuppressLongPressListener implements View.OnLongClickListener {
    final EpubView controller;

    SuppressLongPressListener(EpubView v) {
        controller = v;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
