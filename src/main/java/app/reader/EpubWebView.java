/*
 * Hosts the book's pages in a WebView and turns touches into page turns on its EpubView
 * pageController, either by curl or by slide. Scale, scroll and content sizes are cached in fields
 * on every scroll and touch event, and the other methods read those cached values. Every scroll
 * change snaps the view to the current page's top or bottom edge and refreshes the curl. The
 * constructor starts a 10 ms PositionTimerTask timer, which stopTimer cancels. Swipe detection
 * carries state such as moveCount, falseMoveCount, isRealMove and isPageMoving across MOVE events,
 * and ACTION_UP resets it.
 */
package app.reader;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import java.util.Timer;

class EpubWebView extends WebView implements View.OnTouchListener {
	ActionMode actionMode;
	private ActionMode.Callback actionModeCallback;
	private int lastOffsetX;
	private int lastOffsetY;
	Timer timer;
	Handler handler;
	Runnable readerTask;
	/**
	 * Counts qualifying swipe moves in the current gesture; ACTION_UP resets it to 0.
	 */
	private int moveCount = 0;

	private boolean isMoving = false;
	private boolean isPageMoving = false;
	public EpubView pageController;

	int downX = 0;
	int downY = 0;
	int lastX = 0;
	int lastY = 0;
	int lastEventTime = 0;
	int eventTime = 0;
	boolean isRealMove = false;
	/**
	 * Counts MOVE events rejected as swipes since ACTION_DOWN; from 5 on, no move in this gesture
	 * can count as real.
	 */
	int falseMoveCount = 0;
	public int contentWidth;
	public int contentHeight;
	public int scrollX;
	public int scrollY;
	boolean touchDisabled = false;

	boolean touchEnabled = true;
	float scale;

	/**
	 * Starts the position timer at once, so stopTimer is needed to cancel it and end the timer's
	 * thread.
	 */
	public EpubWebView(Context context) {
		super(context);
		timer = null;
		handler = new Handler();
		readerTask = new ReaderTask(this);
		startTimer();
	}

	public void setTouchHandling(boolean isChecked) {
		touchDisabled = !isChecked;
	}

	@Override
	public ActionMode startActionMode(
			ActionMode.Callback callback) {

		// Routes selection action modes through the parent with an ActionCallback bound to this
		// view; with no parent there is no action mode.
		ViewParent parent = this.getParent();
		if (parent == null)
			return null;

		actionModeCallback = new ActionCallback(this);
		return parent.startActionModeForChild(this, actionModeCallback);
	}

	private void logWarning(String message) {
		Log.w(PortUtil.getTag(), message);
	}

	public int horizontalScrollOffset() {
		return this.computeHorizontalScrollOffset();
	}

	public int horizontalScrollRange() {
		return this.computeHorizontalScrollRange();
	}

	public int verticalScrollRange() {
		return this.computeVerticalScrollRange();
	}

	public MotionEvent obtainMotionEvent(int x, int y, int action) {

		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, x, y, 0);

		return e;

	}

	/**
	 * The bound doubles and then halves, so it equals leftMargin plus viewportWidth. With
	 * leftMargin 20 and viewport 400, any x up to 420 is allowed, while x 500 is allowed only
	 * outside spread mode.
	 */
	private boolean isMoveAllowed(int x) {
		boolean res = true;
		int i = this.pageController.leftMargin + this.pageController.book.viewportWidth;
		int margin = i;
		int doubled = 2 * margin;
		int i0 = doubled / 2;
		if (x <= i0) {
			res = true;
		} else {
			boolean b0 = this.pageController.isSpreadMode();
			res = !b0;
		}
		return res;
	}

	/**
	 * Converts the touch to page units and tests it against the right navigation zone. For
	 * example, with leftMargin 20, viewport 400, ratio 0.2 and a single page, the bound is 20 +
	 * 800 - 80 = 740, and the result is true only when no page drag is running.
	 */
	public boolean canScrollLeft(int i, int i0) {
		this.scale = this.getScale();
		scrollX = this.computeHorizontalScrollOffset();
		scrollY = this.computeVerticalScrollOffset();
		if ((int) ((scrollX + i) / scale) >= this.pageController.leftMargin
				+ (this.pageController.isDoublePage() ? this.pageController.book.viewportWidth :
						this.pageController.book.viewportWidth * 2)
				       - this.pageController.book.viewportWidth
				       * this.pageController.navigationAreaRatio
				&& !this.isMoving)
			return true;
		return false;
	}

	/**
	 * Uses the left navigation zone. With leftMargin 20, viewport 400 and ratio 0.2, touches at
	 * page x 100 or less qualify while no drag is running.
	 */
	public boolean canScrollRight(int offsetX, int offsetY) {
		this.scale = this.getScale();
		scrollX = this.computeHorizontalScrollOffset();
		scrollY = this.computeVerticalScrollOffset();
		if ((int) ((scrollX + offsetX) / scale) <= this.pageController.leftMargin
				+ this.pageController.book.viewportWidth * this.pageController.navigationAreaRatio
				&& !this.isMoving)
			return true;
		return false;
	}

	public int verticalScrollOffset() {
		return this.computeVerticalScrollOffset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Always reports the event as handled, whatever the WebView returned.
		super.dispatchTouchEvent(ev);
		return true;
	}

	public int contentWidthValue() {
		return horizontalScrollRange();
	}

	/**
	 * Uses the scale and scrollX cached by the last scroll or touch event. For example, with
	 * topMargin 30, viewportHeight 600, view height 800 and scale 2, the page center is 330 and
	 * half the view is 400 / 2 = 200, so the scroll goes to (330 - 200) * 2 = 260.
	 */
	public void centerVertically() {
		double webViewHeight = this.getHeight();
		float scale = this.scale;
		int scrollX = this.scrollX;
		int viewHeightInDip = (int) (webViewHeight / scale);
		int i0 = (pageController.topMargin * 2 + pageController.book.viewportHeight) / 2;
		int halfViewHeight = - viewHeightInDip / 2;
		int i1 = halfViewHeight + i0;
		int u0 = (int) (i1 * scale);

		this.scrollTo(scrollX, u0);
		this.pageController.scrollOffsetY = u0;
	}

	public boolean isPortrait() {
		int height = this.getHeight();
		int width = this.getWidth();

		if (height > width) {
			return true;
		}
		return false;
	}

	@Override
	public int getContentHeight() {
		return this.verticalScrollRange();
	}

	/**
	 * True when the content, in page units, is more than twice pageController.contentHeight.
	 */
	public boolean isContentTaller() {
		double scale = this.getScale();
		double contentWidth = this.getContentHeight() / scale;
		int mark = (int) this.pageController.contentHeight * 2;
		if ((int) contentWidth > mark) {
			return true;
		} 
		return false;
	}

	/**
	 * For tall content, offsets by currentDiv whole content heights; otherwise 0.
	 */
	public int pageOffsetHeight() {
		int offset = 0;
		if (!isContentTaller()) {
			offset = 0;
		} else {
			int mark = (int) (this.pageController.currentDiv * this.pageController.contentHeight);
			offset = mark;
		}

		return offset;
	}

	// Aligns the visible area with the top or bottom edge of the current page,
	// or centers the page when it is shorter than the view.
	boolean scrollToPageEdge() {
		int offsetHeight;
		offsetHeight = this.pageOffsetHeight();
		double scale = this.getScale();
		int scrollX = this.computeHorizontalScrollOffset();

		int scrollY = (int) (this.computeVerticalScrollOffset() / scale);
		int scrollY2 = scrollY + (int) (this.getHeight() / scale);
		
		int contentHeightmark = 
				this.pageController.topMargin + this.pageController.book.viewportHeight
				+ offsetHeight;

		int i = (int) (this.getHeight() / scale);
		int topMargin = this.pageController.topMargin;
		int pageHeight = this.pageController.book.viewportHeight;

		int offset2 = (int) (((topMargin * 2 + pageHeight) / 2 - i / 2 + offsetHeight) * scale);

		// When the view is taller than the page, it centers the page, leaves scrollOffsetY
		// unchanged and returns false.
		if (i > pageHeight) {
			this.scrollTo(scrollX, offset2);
			return false;
		}

		// With topMargin 30, viewport 600, offset 0, scale 1 and height 500, the bottom edge is
		// 630. scrollY 200 ends at 700 and snaps to 130. scrollY 10 snaps to 30. scrollY 50 fits
		// inside and returns true without scrolling.
		double target;
		if (scrollY2 >= contentHeightmark) {
			target = contentHeightmark - (int) (this.getHeight() / scale);
		} else if (scrollY > topMargin + offsetHeight) {
			return true;
		} else {
			target = topMargin + offsetHeight;
		}

		offset2 = (int) (target * scale);
		this.scrollTo(scrollX, offset2);
		this.pageController.scrollOffsetY = offset2;
		return false;
	}

	public void stopTimer() {
		if (this.timer != null)
			this.timer.cancel();

		this.timer = null;
	}

	/**
	 * Clears the drag and scroll state before the host page is loaded again.
	 */
	public void reset() {
		this.isMoving = false;
		this.isPageMoving = false;
		this.isRealMove = false;
		this.moveCount = 0;
		this.falseMoveCount = 0;
		this.scrollX = 0;
		this.scrollY = 0;
	}

	public boolean isTouchEnabled() {
		return this.touchEnabled;
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        // Refreshes the cached values first, because the selection overlay, the snapping and the
        // touch code all read them.
        this.scale =  getScale();

		this.scrollX = computeHorizontalScrollOffset();
		this.scrollY = computeVerticalScrollOffset();
		this.contentWidth = computeHorizontalScrollRange();
		this.contentHeight = this.computeVerticalScrollRange();

		this.pageController.selectionOverlay.setBounds(this.pageController.getHighlightRect(), getScale(), true);

		// scrollTo inside can call this method again, but only when the position actually changes.
		this.scrollToPageEdge();

		this.pageController.refreshCurl();
		this.pageController.scrollOffsetY = this.scrollY;

		// Posts NoopTask 10 ms later on a Handler of this thread.
		new Handler().postDelayed(new NoopTask(this), 10);
	}

	@Override
	public boolean zoomIn() {
		this.getScale();
		return super.zoomIn();
	}

	@Override
	public boolean zoomOut() {
		this.getScale();
		return super.zoomOut();
	}

	/*
	 * Starts the periodic timer task.
	 */
	private void startTimer() {
		// java.util.Timer runs PositionTimerTask on its own background thread, first after 20 ms
		// and then every 10 ms.
		timer = new Timer();
		PositionTimerTask task = new PositionTimerTask(this);
		timer.schedule(task, 20, 10);
	}

	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		MotionEvent me = e;
		// The WebView handles every event first, so scrolling and selection still work even when
		// the checks below return false.
		super.onTouchEvent(e);

		int x2;
		int contentWidth2;
		double realWidth;
		boolean isPortrait = this.isPortrait();
		realWidth = this.pageController.getRealWidth();

		if(!pageController.slideEnabled) {
			return false;
		}
		if (this.touchDisabled) {
			return false;
		}

		this.eventTime = (int) System.currentTimeMillis();
		int action = e.getAction();
		int x = (int) e.getX();
		int y = (int) e.getY(); 
		this.scale = this.getScale();
		this.scrollX = this.computeHorizontalScrollOffset();
		this.scrollY = this.computeVerticalScrollOffset();
		this.contentWidth = this.computeHorizontalScrollRange();
		this.contentHeight = this.computeVerticalScrollRange();
		// Content width still to the right of the left scroll edge; it drives the right-edge
		// tests.
		contentWidth2 = contentWidth - this.scrollX;
		// Touch x in unscaled page units. For example, scrollX 300 plus x 100 at scale 2 gives
		// 200.
		int pageX = (int) ((this.scrollX + x) / scale);
		int pointerCount = e.getPointerCount();
		// Recomputed on every event from the current touch position.
		this.touchEnabled = isMoveAllowed(pageX);
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			this.isMoving = false;
			this.downX = x;
			this.downY = y;
			this.lastX = x;
			this.lastY = y;
			this.falseMoveCount = 0;
			break;
		case MotionEvent.ACTION_UP:
			Log.d("EPub", (isMoving?"ACTION_UP isMoving!!!!!":"ACTION_UP"));
			this.moveCount = 0;

			if (this.pageController.pageTransition == PageTurnMode.Curl) {
				int pageWidth = this.pageController.book.viewportWidth;

				// Left tap zone: pageX is at most leftMargin + viewport * ratio, for example 100
				// with 20, 400 and 0.2. Such a tap turns back unless on the first page, and
				// returns before any click or bring-timer handling.
				if (pageX <= this.pageController.leftMargin
						+ pageWidth * this.pageController.navigationAreaRatio
						&& !this.isMoving
						&& !this.pageController.isFirstPage()) {
					//turn back page
					this.pageController.refreshCurl();
					this.pageController.beginBackwardDrag();
					this.isMoving = false;
					this.lastEventTime = this.eventTime;
					return false;
				}

				pageWidth = this.pageController.book.viewportWidth;
				// Right tap zone: pageX is at least leftMargin + 2 * viewport - viewport * ratio,
				// for example 740, unless at the end.
				if (pageX >= this.pageController.leftMargin + pageWidth * 2
						- pageWidth * this.pageController.navigationAreaRatio
						&& !this.isMoving
						&& !this.pageController.isAtEnd()) {
					//turn forward page
					this.pageController.refreshCurl();
					this.pageController.beginForwardDrag();
					this.isMoving = false;
					this.lastEventTime = this.eventTime;
					return false;
				}

				if(this.pageController.curlView != null) {
					this.pageController.curlView.processTouchEvent(me);
				}
			} else {
				logWarning("isMoving " + this.isMoving + " lastX " + this.lastX + " x " + x);
				if (this.isMoving && this.lastX - x > 0) {
					// A leftward drag turns forward only when the remaining width equals the real
					// width; a rightward drag turns back only at scrollX 0.
					if (contentWidth2 == realWidth) {
						this.pageController.beginForwardDrag();
						this.isMoving = false;
						this.lastEventTime = this.eventTime;
					}
				} else if (this.isMoving && this.lastX - x < 0
						&& this.scrollX == 0) {
					this.pageController.beginBackwardDrag();
					this.isMoving = false;
					this.lastEventTime = this.eventTime;
				}
			}

			// lastX and lastY are set only on ACTION_DOWN, so this measures drift from the press
			// point; under 20 px posts ClickTask2 after 200 ms.
			if (!this.isMoving
					&& this.pageController.clickListener != null
					&& Math.abs(this.lastX - x) < 20
					&& Math.abs(this.lastY - y) < 20) {
				new Handler().postDelayed(new ClickTask2(this), 200);
			}

			if (this.pageController.pageTransition == PageTurnMode.Curl) {
				this.pageController.startBringTimer();
			}

			this.isPageMoving = false;
			this.isMoving = false;
			break;
		case MotionEvent.ACTION_MOVE:
			this.pageController.cancelBringTimer();
			x2 = this.scrollX;

			// Once the curl has passed the transition threshold, further moves are consumed here
			// without swipe tracking.
			if (this.pageController.pageTransition == PageTurnMode.Curl 
					&& this.pageController.curlOffset > this.pageController.transitionThreshold 
					&& this.pageController.curlAllowed) {
				return true;
			}

			// Swipe detection runs only when the page did not scroll since the last move, with one
			// pointer, at the left edge (scrollX under 15) or with the remaining width within 15
			// px of the view width.
			if (x2 == this.lastOffsetX
					&& this.scrollY == this.lastOffsetY
					&& pointerCount == 1
					&& (x2 < 15 || Math.abs(contentWidth2 - this.getWidth()) < 15)) {
				int timeTaken = eventTime - this.lastEventTime;
				int distanceX = x - this.downX;
				int distanceY = y - this.downY;
				int widthToRealWidth = this.getWidth();
				// Speed in view pixels per millisecond. For example, distanceX 60 with width 1080
				// and realWidth 540 gives 120, and over 40 ms that is 3, which is compared with
				// pageController.swipeSpeed.
				double converter = widthToRealWidth / realWidth;
				double scaledX = Math.abs(distanceX) * converter;
				double swipeSpeed = scaledX / timeTaken;
				int minDelta = 5;

				boolean realMove;
				// A move counts when it exceeds 5 px and the threshold speed, or follows a real
				// move; after 5 false moves nothing counts, and mostly vertical motion is always
				// rejected.
				if ((scaledX > minDelta && swipeSpeed > pageController.swipeSpeed || isRealMove)
						&& falseMoveCount < 5) {
					realMove = true;
				} else {
					falseMoveCount++;
					realMove = false;
				}

				if (Math.abs(distanceX) < Math.abs(distanceY)) {
					falseMoveCount++;
					realMove = false;
				}
				isRealMove = realMove;

				// Portrait needs 1 counted move and landscape 2 before a page drag starts; until
				// then the baseline is reset each time.
				int moveLimit = this.pageController.isPortrait() ? 1 : 2;

				logWarning("moveCount " + this.moveCount
						+ " moveLimit " + moveLimit 
						+ " falseMoveCount " + falseMoveCount
						+ " isRealMove " + isRealMove
						+ " delta " + scaledX
						+ " minDelta " + minDelta
						+ " speed " + swipeSpeed
						+ " swipeSpeedForPageTransition " + pageController.swipeSpeed);

				if (moveCount < moveLimit || !isRealMove) {
					this.moveCount++;
					this.lastOffsetX = this.scrollX;
					this.lastOffsetY = this.scrollY;
					this.downX = x;
					this.downY = y;
					this.lastEventTime = this.eventTime;
					break;
				}

				logWarning("offsetX "
						+ this.scrollX
						+ " lastOffsetX "
						+ this.lastOffsetX
						);

				isMoving = true;
				this.pageController.refreshCurl();

				int pointerCount2 = e.getPointerCount();

				if (!isPageMoving) {
					if(pointerCount2 == 1) {
						if (this.pageController.pageTransition == PageTurnMode.Curl)
							this.pageController.bringCurlViewToFront();
					}

					// The first move of a page drag feeds the curl view a synthetic ACTION_DOWN at
					// this point so its drag starts here; later moves pass the real event.
					me = this.obtainMotionEvent(x, y, MotionEvent.ACTION_DOWN);
					if(this.pageController.curlView != null) {
						this.pageController.curlView.processTouchEvent(me);
					}
				} else if(this.pageController.curlView != null) {
					this.pageController.curlView.processTouchEvent(me);
				}

				isPageMoving = true;
				this.downX = x;
				this.downY = y;
				this.lastEventTime = this.eventTime;
				return true;
			}

			this.downX = x;
			this.downY = y;
			this.lastOffsetX = this.scrollX;
			this.lastOffsetY = this.scrollY;
		}

		// isRealMove survives only the return that starts or continues a page drag; every other
		// path clears it here.
		this.lastEventTime = this.eventTime;
		this.isRealMove = false;

		return true;
	}

}
