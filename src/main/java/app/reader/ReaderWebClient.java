/*
 * Main WebViewClient for ChapterView pages: finished real loads notify the reader and load errors
 * are shown. Every URL load is intercepted and dispatched by substring to paging, link, message,
 * scroll, click or generic handlers.
 */
package app.reader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReaderWebClient extends WebViewClient{

    final ChapterView reader;

    ReaderWebClient(ChapterView reader){
        this.reader=reader;
    }
    @Override
    public void onLoadResource(WebView view, String url) { }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Loads whose URL contains fixZoomRate or about:blank are skipped, so only content loads
        // reach onPageLoaded.
        boolean hasBusySignal = url.contains("fixZoomRate");

        if (!hasBusySignal) {
            boolean hasBlankSignal = url.contains("about:blank");

            if (!hasBlankSignal) {
                // The cast needs this client to be attached only to ScrollWebView instances.
                reader.onPageLoaded((ScrollWebView) view);

            }
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) { }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reader.showError("Error " + description);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checks run in order and stop at the first match, so a URL containing both pagingEnd and
        // link goes only to onPagingEnd.
        if (url.contains("systemevent:pagingEnd")) {
            reader.onPagingEnd((ScrollWebView) view, url);
        } else if (url.contains("systemevent:link")) {
            // While linkBusy is set, the link is dropped, not queued.
            if(reader.linkBusy)return true;
            reader.pendingLink = url;

            // Handles the stored link 100 ms later on the Looper of the current thread.
            new Handler().postDelayed(new ReaderLinkTask(this), 100);

        }  else if (url.contains("msg:")) {

            reader.showError(url);
            reader.handleMessage(url);

        } else if (url.contains("systemevent:scroll")) {
            reader.handleScroll(url);
        } else if (url.contains("systemevent:click")) {
            reader.handleClick(url);
        } else {
            reader.handleUrl(url);
        }


        // Returning true keeps the WebView from navigating for any URL.
        return true;
    }
}
