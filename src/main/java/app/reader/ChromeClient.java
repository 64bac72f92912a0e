/*
 * WebChromeClient for an EpubView's WebView that turns JavaScript alerts into a toast plus a
 * warning log entry, and overrides the custom-view hook.
 */
package app.reader;

import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

// Chrome Client - handles JavaScript alerts and other browser events
final class ChromeClient extends WebChromeClient {
    final EpubView owner;

    ChromeClient(EpubView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming releases the paused script, and returning true stops the WebView from showing
        // its own alert dialog.
        result.confirm();
        owner.showToast(message);
        Log.w("EPub", message);
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        boolean isFrameLayout = view instanceof FrameLayout;
    }
}
