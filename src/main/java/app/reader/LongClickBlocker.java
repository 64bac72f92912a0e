/*
 * Consumes every long click by returning true, so default long-press handling never runs.
 */
package app.reader;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final ChapterView reader;
    LongClickBlocker(ChapterView reader) {this.reader=reader;}

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
