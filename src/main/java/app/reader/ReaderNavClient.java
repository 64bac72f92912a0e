/*
 * WebViewClient that calls onPageReady on finished loads, focuses navWebView on each URL, and
 * passes systemevent URLs to handleNavUrl.
 */
package app.reader;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReaderNavClient extends WebViewClient{
    final ChapterView reader;
    ReaderNavClient(ChapterView reader){this.reader=reader;}
    @Override
    public void onPageFinished(WebView view, String url) {
        reader.onPageReady();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        reader.navWebView.requestFocus();

        if (url.contains("systemevent")) {
            reader.handleNavUrl(url);

        }


        // Returning true blocks the WebView from navigating to any URL.
        return true;
    }
}
