/*
 * WebView subclass that makes its protected scroll offset and range computations public and
 * reports the vertical scroll range as its content height. Each invalidate also asks the parent
 * ViewGroup to invalidate a rectangle the size of the view. Its other fields hold per-view paging,
 * zoom and bitmap state read and written elsewhere, such as zoomPending set by ZoomCheckRunnable
 * and idleCount read by ZoomHideRunnable.
 */
package app.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

class ScrollWebView extends WebView {

	private ChapterView listener ;

	public ScrollWebView(Context context) {
		super(context) ;
        setLongClickable(false);
	}

	public int horizontalScrollOffset() {
		return computeHorizontalScrollOffset() ;
	}

	public void setListener(ChapterView listener ){
		this.listener = listener ;
	}

	public int verticalScrollRange() {
		return computeVerticalScrollRange() ;
	}
	
	public int horizontalScrollRange() {
		return computeHorizontalScrollRange() ;
	}
	
	@Override
	public int getContentHeight() {
        // Overridden so that callers of getContentHeight receive the scroll range in view pixels.
        return verticalScrollRange() ;
	}

	public double scale;
	double minScale ;

	Bitmap pageBitmap;
	Bitmap snapshotBitmap;
	public int idleCount;
	public int lastOffset;
	public int scrollState;
	public boolean zoomPending;
	String title = "";
	
	boolean handlingScroll = false;
		
		
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private ZoomButtonsController zoomControls = null;
	long lastTouchTime;
	long downTime;
	
	@Override
	public void invalidate() {
		super.invalidate();

		// Created once, then resized on every call so the latest width and height are used.
		if ( visibleRect == null ) 
			visibleRect = new Rect(0, 0, getWidth(), getHeight());

		visibleRect.right = getWidth() ;
		visibleRect.bottom = getHeight() ;

		// The parent is cached on the first call, and the cast assumes it is a ViewGroup.
		if ( parentView == null )
			parentView = (View) getParent();
		
		if ( parentView != null )
			((ViewGroup) parentView).invalidateChild(this, visibleRect);  		

	}

	Rect visibleRect;
	View parentView;
	
	int retryCount = 0 ;
	
	long lastDrawTime ;
	int columnCount = 1 ;
	
}
