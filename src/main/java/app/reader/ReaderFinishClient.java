/*
 * WebViewClient that sends finished loads to finishLoading, focuses the reader's jsWebView on each
 * URL, and passes systemevent URLs to handleFinishUrl.
 */
package app.reader;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReaderFinishClient extends WebViewClient{
    final ChapterView reader;
    ReaderFinishClient(ChapterView reader){this.reader=reader;}
    @Override
    public void onPageFinished(WebView view, String url) {
        reader.finishLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        reader.jsWebView.requestFocus();

        if (url.contains("systemevent")) {
            reader.handleFinishUrl(url);
        }

        // Returning true stops every navigation, including URLs that are not system events.
        return true;
    }
}
