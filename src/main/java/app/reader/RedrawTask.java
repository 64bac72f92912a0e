package app.reader;

import java.util.TimerTask;

/**
 * Skips while autoTurnEnabled or curlStarted is set. Otherwise it sends message 1, invalidates the
 * chapter view, and also the web view when flipDisabled, through postInvalidate, which works off
 * the UI thread. Setting autoTurnEnabled makes later ticks return early.
 */
class RedrawTask extends TimerTask {
    final ChapterView owner;

    RedrawTask(ChapterView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.autoTurnEnabled) {
            return;
        }
        if (owner.curlStarted) {
            return;
        }
        owner.callbackHandler.obtainMessage(1).sendToTarget();
        owner.postInvalidate();
        if (owner.flipDisabled) {
            owner.webView.postInvalidate();
        }
        owner.autoTurnEnabled = true;
        owner.stopAutoTurn();
    }
}
