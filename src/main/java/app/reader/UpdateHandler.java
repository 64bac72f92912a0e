/*
 * Handler whose every message, whatever it contains, makes the ChapterView request caret
 * positions.
 */
package app.reader;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final ChapterView owner;

    UpdateHandler(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.requestCaretPositions();
    }
}
