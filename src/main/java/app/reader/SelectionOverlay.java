package app.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay view that paints page-stack edges, a centered page thumbnail, and a watermark when the
 * license check fails, and turns short horizontal drags into page turns. On touch down it arms a
 * backward drag if the web view can scroll right at that point, or otherwise a forward drag if it
 * can scroll left. A later move of more than 10 px hands the gesture to the reader as a fresh down
 * event. A release with no such move starts the curl and the page turn. setReader must be called
 * before any draw or touch event, since both read reader.
 */
class SelectionOverlay extends View {
	/**
	 * Controls whether the centered thumbnail is drawn; setBounds always forces it off in
	 * double-page mode.
	 */
	boolean showHandles = false;
	/**
	 * While true, every touch is ignored and returns false.
	 */
	boolean locked = false;
    float scale;
    Rect bounds;
    int offsetA = 0;
    int offsetB = 0;
    int lastTouchX = 0;
    int lastTouchY = 0;
    boolean backwardDrag;
    boolean forwardDrag;
    /**
     * Set once a drag has been handed to the reader as a new down event; the next down then resets
     * the drag flags instead of arming a new drag.
     */
    boolean touchDispatched;
    
	EpubView reader;
	
	/**
	 * Draws the reader's center image scaled by scale, centered horizontally in bounds and
	 * spanning its full height; for example, a 100 px image at scale 0.5 in bounds 0..400 lands at
	 * x 175..225.
	 */
	private void drawSliderThumb(Canvas canvas) {
		if (reader.isDoublePage())
			return;
		if (reader.centerImage == null || bounds == null)
			return;
		Paint paint = new Paint();
        int pageThumbWidth = (int) (reader.centerImage.getWidth() * scale);
        int midX = bounds.left + bounds.width() / 2;
        Rect clipRect = new Rect(0, 0, reader.centerImage.getWidth(), reader.centerImage.getHeight());
        Rect thumbRect = new Rect(midX - pageThumbWidth / 2, bounds.top, midX + pageThumbWidth / 2, bounds.bottom);
        canvas.drawBitmap(reader.centerImage, clipRect, thumbRect, paint);
	    
	}
	
	private void drawHandles(Canvas canvas) {
		if (reader.stackImage == null)
			return;
		if (bounds == null)
			return;
		Paint paint = new Paint();
        // Each stack edge is 12 px times scale wide, drawn at the left and right of bounds; the
        // right one extends to bounds.right + 1.
        int pageThumbWidth = (int) (12 * scale);
        Rect clipRect = new Rect(0, 0, reader.stackImage.getWidth(), reader.stackImage.getHeight());
        Rect thumbRect = new Rect(bounds.left, bounds.top, bounds.left + pageThumbWidth, bounds.bottom);
        canvas.drawBitmap(reader.stackImage, clipRect, thumbRect, paint);
        thumbRect = new Rect(bounds.right - pageThumbWidth, bounds.top, bounds.right + 1, bounds.bottom);
        canvas.drawBitmap(reader.stackImage, clipRect, thumbRect, paint);
	    
	}

    private void drawWatermark(Canvas canvas) {
    	if (reader.isLicenseValid())
    		return;
        Paint bottomPaint = new Paint();
        bottomPaint.setColor(Color.LTGRAY);
        bottomPaint.setTextAlign(Align.CENTER);
        // Text sizes are converted from dp to pixels so the watermark keeps the same physical size
        // at any screen density.
        int leftFontSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        bottomPaint.setTextSize(leftFontSize);
        int xPos = (getWidth() / 2);
        int yPos = (int) ((getHeight() / 2) );
        canvas.drawText("Unlicensed", xPos, yPos, bottomPaint);
        bottomPaint.setColor(Color.LTGRAY);
        bottomPaint.setTextAlign(Align.CENTER);
        leftFontSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics()));
        bottomPaint.setTextSize(leftFontSize);
        xPos = (getWidth() / 2);
        // The second watermark line sits 25 dp below the vertical center.
        yPos = (int) ((getHeight() / 2) +  dpToPx(25));
        canvas.drawText("None Commercial", xPos, yPos, bottomPaint);
    }

    public int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// Uses 160 dpi as the baseline, so 10 dp becomes 20 px at 320 dpi.
		int px = (int) (dp * (displayMetrics.densityDpi / 160f));
		return px;
	}
    
	public SelectionOverlay(Context context) {
		// Holds the application context, not the context passed in.
		super(context.getApplicationContext());
	}
	
	public void setBounds(Rect bounds, float scale, boolean showHandles) {
		this.bounds = bounds;
		this.scale = scale;
		invalidate();
		this.showHandles = showHandles;
		// Double-page mode always hides the thumbnail, whatever the caller asked for.
		if (reader.isDoublePage())
			this.showHandles = false;
	}
	
    public void setReader(EpubView reader) {
    	this.reader = reader;
    }

    public void setLocked(boolean enabled) {
    	// The argument means enabled, so passing true unlocks the overlay and false locks it.
    	this.locked = !enabled;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	drawHandles(canvas);
   		if (showHandles)
   			drawSliderThumb(canvas);
   		drawWatermark(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// The base handler runs first, but its return value is ignored.
    	super.onTouchEvent(event);
    	if (!reader.slideEnabled)
    		return false;
    	if (locked)
    		return false;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean moved = false;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = x;
            lastTouchY = y;
            // Returning true from a down keeps the gesture, so the later move and up events reach
            // this view.
            if (reader.webView.canScrollRight(x, y) && !touchDispatched) {
            	backwardDrag = true;
            	return true;
            } else
            if (reader.webView.canScrollLeft(x, y) && !touchDispatched) {
            	forwardDrag = true;
            	return true;
            }
            // A down that follows a dispatched drag clears all three flags and is not consumed.
            if (touchDispatched) {
            	backwardDrag = false;
            	forwardDrag = false;
            	touchDispatched = false;
            }            
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal movement of more than 10 px counts as a move; vertical motion is
            // ignored.
            moved = Math.abs(lastTouchX - x) > 10;
            if ((backwardDrag || forwardDrag) && moved) {
            	// Replays the gesture into the reader as a new down at the current point, so the
            	// reader handles the rest of the drag; touchDispatched stays set until the next
            	// down.
            	MotionEvent newEvent = reader.createTouchEvent(x, y, MotionEvent.ACTION_DOWN);
            	touchDispatched = true;
            	reader.dispatchTouchEvent(newEvent);
            	backwardDrag = false;
            	forwardDrag = false;
            	return false;
            }
            break;
        case MotionEvent.ACTION_UP:
            // A release with no qualifying move acts as a tap: it refreshes the curl, then starts
            // the backward or forward page turn that was armed.
            if (backwardDrag) {
            	backwardDrag = false;
            	reader.refreshCurl();
            	reader.beginBackwardDrag();
            	return true;
            } else
            if (forwardDrag) {
            	forwardDrag = false;
        		reader.refreshCurl();
        		reader.beginForwardDrag();
        		return true;
            }
        }
        return false;
    }
}
