/*
 * Handles page-load events for several web views, told apart by their numeric ids. It injects the
 * shared script and posts delayed follow-up tasks through a Handler. It also intercepts
 * navigation: urls with system event markers are consumed, and outside http links are passed to
 * the browser to open.
 */
package app.reader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
   final EpubView browser;
   private EpubView listener;

   WebPageClient(EpubView browser) {
      super();
      this.browser = browser;
      this.listener = null;
   }

   public void setListener(EpubView listener) {
      this.listener = listener;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      // With sliding off, view 108 stops here; every other view gets a DelayedCheck after 1500 ms.
      if (!this.browser.slideEnabled) {
         if (view.getId() == 108) {
            return;
         }

         new Handler().postDelayed(new DelayedCheck(this, view), 1500L);
      }

      if (view.getId() == 102) {
         view.loadUrl("javascript:" + Scripts.getScript());
      }

      // Enlarged books wait 20% longer, plus 500 ms for every extra web view
      int baseDelay = this.browser.captureDelay;
      int delay = baseDelay;
      if (this.browser.book.pubCoderMade) {
         delay = (int)((float)baseDelay * 1.2F);
      }

      baseDelay = this.browser.webViewCount;
      // For example, captureDelay 1000 with pubCoderMade gives 1200, and webViewCount 2 adds 1000,
      // so the delay is 2200 ms.
      baseDelay = delay + baseDelay * 500;
      if (view.getId() == 108) {
         // A view that is not yet set gets no script and no update task.
         if (((PageWebView)view).isUnset()) {
            return;
         }

         view.loadUrl("javascript:" + Scripts.getScript());
         view.invalidate();
         new Handler().postDelayed(new ViewUpdateTask(this, view), baseDelay);
      }

      if (view.getId() == 200) {
         this.browser.searchWebView.loadUrl("javascript:" + Scripts.getScript());
         // View 200 injects the script into the search web view, then runs DelayedLoad after
         // pageDelay.
         new Handler().postDelayed(new DelayedLoad(this), this.browser.pageDelay);
      }
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The match uses contains, so the marker counts wherever it appears in the url.
      if (url.contains("systemevent:highlight")) {
         this.browser.handleHighlightRequest(url);
         return true;
      } else if (url.contains("systemevent:initialized")) {
         // Returning true consumes the event, so the web view does not try to load it.
         return true;
      } else if (view.getId() != 102 && url.startsWith("http") && !url.contains("127.0.0.1")
            && !url.contains("//localhost:") && !url.contains("//" + this.browser.internalServerAddress + ":")) {
         // This covers http links from any view except 102 that point to neither loopback nor the
         // internal server address.
         this.browser.openExternalUrl(url);
         return true;
      } else {
         return super.shouldOverrideUrlLoading(view, url);
      }
   }
}
