/*
 * WebView that tracks a pending page number and uses -100 to mean none is set; reset restores -100
 * and isUnset tests for it.
 */
package app.reader;

import android.content.Context;
import android.webkit.WebView;

class PageWebView extends WebView
{
    public int pendingPage = -100;
    
    public PageWebView(Context context)
    {
        super(context);
        pendingPage = -100;
    }
    
    public void reset()
    {
        pendingPage = -100;
    }
    
    public boolean isUnset()
    {
        return this.pendingPage == -100;
    }
}
