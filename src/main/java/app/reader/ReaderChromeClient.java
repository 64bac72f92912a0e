/*
 * Routes WebView chrome events to the ChapterView. A custom view is stored on the reader and
 * reported to its fullscreen listener, and script alerts are confirmed without a dialog. Show and
 * hide both do nothing while no fullscreen listener is set.
 */
package app.reader;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ReaderChromeClient extends WebChromeClient{
    final ChapterView reader;

    ReaderChromeClient(ChapterView reader){
        this.reader=reader;
    }
    /**
     * Returns early when no custom view is stored, so a repeated hide does not notify twice;
     * customView is cleared before the callback runs.
     */
    public void onHideCustomView() {
        if (reader.fullscreenListener == null)
            return;

        if (reader.customView == null)
            return;

        reader.fullscreenListener.onVideoExitsFromFullScreen();
        reader.customView = null;
        reader.customViewCallback.onCustomViewHidden();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once dismisses the alert, and returning true marks it as handled.
        result.confirm();
        return true;

    }
    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        if (reader.fullscreenListener == null)
            return;

        reader.customViewCallback = customViewCallback;
        reader.customView = view;
        reader.fullscreenListener.onVideoEntersFullScreen(reader.customView);
    }
}
