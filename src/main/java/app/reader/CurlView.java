package app.reader;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

/**
 * GL view that turns pages with a page curl. Pages are sheets numbered by the PageProvider:
 * currentIndex is the sheet lying on the right, the sheet before it lies on the left (two-page
 * view) or off screen (one-page view). A curl of the right sheet to the left turns forward, a curl
 * of the left sheet back to the right turns backward. The view takes no touches itself: the page
 * view forwards them to processTouchEvent, and scripted turns (autoFlip) send a DOWN and MOVEs
 * without an UP, after which the curl finishes alone and the caller turns the page.
 * A finished user curl calls turnToNext / turnToPrevious on the listener while getCurrentIndex()
 * still returns the sheet index from before the curl.
 */
public class CurlView extends GLSurfaceView implements PageRenderListener {
	/**
	 * A curl state names the sheet being curled: LEFT turns backward, RIGHT turns forward.
	 */
	static final int CURL_NONE = 0;
	static final int CURL_LEFT = 1;
	static final int CURL_RIGHT = 2;
	/**
	 * Targets of the release animation, meaning the side the curled sheet ends on.
	 */
	static final int SET_CURL_TO_LEFT = 1;
	static final int SET_CURL_TO_RIGHT = 2;
	static final int SHOW_ONE_PAGE = 1;
	static final int SHOW_TWO_PAGES = 2;

	/** While set, a curl finishes without an UP and without calling the listener. */
	public boolean autoFlip;
	/** The spread count is even, so the last sheet can't be turned. */
	public boolean evenPageCount;
	/** While set, touches are ignored. */
	public boolean touchLocked;
	boolean dragging;

	final PageRenderer renderer;
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	private PageProvider pageProvider;
	private PageChangeListener pageListener;
	private MediaOverlayHost gestureListener;

	int viewMode = SHOW_ONE_PAGE;
	int currentIndex = 0;
	int curlState = CURL_NONE;
	boolean scriptedCurl;
	/**
	 * Both stay -1 until the renderer reports a page size, and updatePages does nothing before
	 * that.
	 */
	private int pageBitmapWidth = -1;
	private int pageBitmapHeight = -1;

	/**
	 * The three meshes swap roles in startCurl and finishAnimation, so these references change
	 * during a turn.
	 */
	GlDrawable pageLeft;
	GlDrawable pageRight;
	GlDrawable pageCurl;

	boolean animate = false;
	long animationDuration = 300;
	long animationStartTime;
	final PointF animationSource = new PointF();
	final PointF animationTarget = new PointF();
	int animationTargetEvent;
	final PointF dragStartPos = new PointF();
	final PointF pointerPos = new PointF();
	final PointF curlPos = new PointF();
	final PointF curlDir = new PointF();

	public CurlView(Context context, boolean translucent) {
		super(context);
		if (translucent) {
			// A translucent surface needs an alpha channel: RGBA 8888, a 16-bit depth buffer and
			// no stencil.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		renderer = new PageRenderer(this);
		setRenderer(renderer);
		pageLeft = new GlDrawable(10);
		pageRight = new GlDrawable(10);
		pageCurl = new GlDrawable(10);
		pageLeft.setFlipTexture(true);
		pageRight.setFlipTexture(false);
	}

	public void setTouchListener(PageProvider provider) {
		pageProvider = provider;
		currentIndex = 0;
		updatePages();
		requestRender();
	}

	public void setPageListener(PageChangeListener listener) {
		pageListener = listener;
	}

	public void setGestureListener(MediaOverlayHost listener) {
		gestureListener = listener;
	}

	/**
	 * A SurfaceView background would cover the GL content, so the colour goes to the renderer.
	 */
	@Override
	public void setBackgroundColor(int color) {
		renderer.setBackgroundColor(color);
		requestRender();
	}

	/**
	 * 1 shows one page, 2 two pages side by side.
	 */
	public void setViewMode(int mode) {
		// Any other value is ignored.
		if (mode == SHOW_ONE_PAGE) {
			viewMode = mode;
			pageLeft.setFlipTexture(true);
			renderer.setViewMode(SHOW_ONE_PAGE);
		} else if (mode == SHOW_TWO_PAGES) {
			viewMode = mode;
			pageLeft.setFlipTexture(false);
			renderer.setViewMode(SHOW_TWO_PAGES);
		}
	}

	public void setPagesPerView(int pages) {
		setViewMode(pages);
	}

	public void setTurnMode(int mode) {
		setViewMode(mode);
	}

	/**
	 * Ending a drag releases a curl still held, as an UP would.
	 */
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
		if (!dragging && !animate && curlState != CURL_NONE)
			release(renderer.getPageRect(2), renderer.getPageRect(1));
	}

	/**
	 * Margins as fractions of the view.
	 */
	public void setMargins(float left, float top, float right, float bottom) {
		renderer.setPadding(left, top, right, bottom);
	}

	/**
	 * The part of the renderer space (x -ratio..ratio, y -1..1) to show, so the curl follows the
	 * zoom of the page view.
	 */
	public void setVisibleRect(float left, float right, float bottom, float top) {
		renderer.orthoLeft = left;
		renderer.orthoRight = right;
		renderer.orthoBottom = bottom;
		renderer.orthoTop = top;
		// Tells the renderer to rebuild its projection from the new bounds.
		renderer.projectionDirty = true;
		requestRender();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int index) {
		if (pageProvider == null || index < 0)
			currentIndex = 0;
		else
			currentIndex = Math.min(index, pageProvider.getPageCount());
		updatePages();
		requestRender();
	}

	/**
	 * Last sheet that may be turned forward: with an even spread count the last sheet has no
	 * page behind it.
	 */
	private boolean canCurlForward() {
		// With 10 sheets, forward turns are allowed up to index 7, or up to 8 when evenPageCount
		// is set.
		return currentIndex < pageProvider.getPageCount() - (evenPageCount ? 1 : 2);
	}

	private boolean canCurlBackward() {
		return currentIndex > 0;
	}

	/**
	 * Touches from the page view, in view pixels. Returns true while a curl is in progress.
	 */
	public boolean processTouchEvent(MotionEvent me) {
		if (animate || pageProvider == null || touchLocked)
			return false;
		RectF rightRect = renderer.getPageRect(2);
		RectF leftRect = renderer.getPageRect(1);
		pointerPos.set(me.getX(), me.getY());
		// Converts view pixels into renderer coordinates, the space of the page rects.
		renderer.mapPoint(pointerPos);
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			dragStartPos.set(pointerPos);
			// rect top is the larger y
			if (dragStartPos.y > rightRect.top)
				dragStartPos.y = rightRect.top;
			else if (dragStartPos.y < rightRect.bottom)
				dragStartPos.y = rightRect.bottom;
			// In two-page view the split is at the spine; in one-page view it is at the page's
			// middle.
			float middle = viewMode == SHOW_TWO_PAGES ? rightRect.left : (rightRect.right + rightRect.left) / 2;
			boolean backward = dragStartPos.x < middle;
			if (backward && canCurlBackward()) {
				// The drag starts from the outer edge of the sheet being curled.
				dragStartPos.x = viewMode == SHOW_TWO_PAGES ? leftRect.left : rightRect.left;
				startCurl(CURL_LEFT);
			} else if (!backward && canCurlForward()) {
				dragStartPos.x = rightRect.right;
				startCurl(CURL_RIGHT);
			} else {
				// Only a user touch hears that no turn was possible. The argument is true when
				// going forward.
				if (gestureListener != null && !autoFlip)
					gestureListener.onFailedToMove(!backward);
				return false;
			}
			// Recorded at DOWN, so clearing autoFlip mid-curl cannot make the finish report to the
			// listener.
			scriptedCurl = autoFlip;
			if (gestureListener != null)
				gestureListener.onCurlStarted();
			updateCurlPos(pointerPos);
			return true;
		}
		case MotionEvent.ACTION_MOVE:
			if (curlState == CURL_NONE)
				return false;
			updateCurlPos(pointerPos);
			// a scripted turn sends no UP: the curl finishes from here
			if (autoFlip)
				release(rightRect, leftRect);
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// An UP with no curl returns false so the page view can handle it.
			if (curlState == CURL_LEFT || curlState == CURL_RIGHT) {
				release(rightRect, leftRect);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Animates the curl from the pointer to the side it is nearer to, as if the finger kept
	 * dragging there.
	 */
	private void release(RectF rightRect, RectF leftRect) {
		animationSource.set(pointerPos);
		animationStartTime = System.currentTimeMillis();
		// Same split as at DOWN: the curl falls to whichever side the pointer is on.
		boolean toRight = viewMode == SHOW_ONE_PAGE ? pointerPos.x > (rightRect.left + rightRect.right) / 2
				: pointerPos.x > rightRect.left;
		// The target keeps the drag start's y, so the curl ends at the height where it began.
		animationTarget.set(dragStartPos);
		if (toRight) {
			animationTarget.x = rightRect.right;
			animationTargetEvent = SET_CURL_TO_RIGHT;
		} else {
			// A one-page backward curl returns to the right sheet's left edge. Every other curl
			// goes to the left rect's left edge.
			animationTarget.x = curlState == CURL_RIGHT || viewMode == SHOW_TWO_PAGES ? leftRect.left : rightRect.left;
			animationTargetEvent = SET_CURL_TO_LEFT;
		}
		animate = true;
		requestRender();
	}

	/**
	 * The curled sheet takes the place of the sheet it leaves; the next sheet in that direction
	 * is loaded under it.
	 */
	void startCurl(int page) {
		renderer.removeDrawable(pageLeft);
		renderer.removeDrawable(pageRight);
		renderer.removeDrawable(pageCurl);
		if (page == CURL_RIGHT) {
			// The mesh already showing the right sheet becomes the curl and keeps its texture. The
			// spare mesh loads the sheet below.
			GlDrawable curl = pageRight;
			pageRight = pageCurl;
			pageCurl = curl;
			// Index 0 has no sheet to its left.
			if (currentIndex > 0) {
				pageLeft.setFlipTexture(true);
				pageLeft.setRect(renderer.getPageRect(1));
				pageLeft.reset();
				renderer.addDrawable(pageLeft);
			}
			// On the last sheet nothing lies below the curl.
			if (currentIndex < pageProvider.getPageCount() - 1) {
				updatePage(pageRight.getPage(), currentIndex + 1);
				pageRight.setRect(renderer.getPageRect(2));
				pageRight.setFlipTexture(false);
				pageRight.reset();
				renderer.addDrawable(pageRight);
			}
			pageCurl.setRect(renderer.getPageRect(2));
			pageCurl.setFlipTexture(false);
			pageCurl.reset();
			renderer.addDrawable(pageCurl);
			curlState = CURL_RIGHT;
		} else if (page == CURL_LEFT) {
			// Mirror of the forward case: the left mesh curls, and the spare mesh loads the sheet
			// two before currentIndex.
			GlDrawable curl = pageLeft;
			pageLeft = pageCurl;
			pageCurl = curl;
			if (currentIndex > 1) {
				updatePage(pageLeft.getPage(), currentIndex - 2);
				pageLeft.setFlipTexture(true);
				pageLeft.setRect(renderer.getPageRect(1));
				pageLeft.reset();
				renderer.addDrawable(pageLeft);
			}
			if (currentIndex < pageProvider.getPageCount()) {
				pageRight.setFlipTexture(false);
				pageRight.setRect(renderer.getPageRect(2));
				pageRight.reset();
				renderer.addDrawable(pageRight);
			}
			// In one-page view the left sheet is off screen, so the curl is drawn over the right
			// rect.
			if (viewMode == SHOW_ONE_PAGE) {
				pageCurl.setRect(renderer.getPageRect(2));
				pageCurl.setFlipTexture(false);
			} else {
				pageCurl.setRect(renderer.getPageRect(1));
				pageCurl.setFlipTexture(true);
			}
			pageCurl.reset();
			renderer.addDrawable(pageCurl);
			curlState = CURL_LEFT;
		}
	}

	/**
	 * Curl position, direction and radius for the pointer at p, dragged from dragStartPos.
	 */
	void updateCurlPos(PointF p) {
		// Together with the factor below, the radius is a fifteenth of the page width, so a width
		// of 1.5 gives 0.1.
		double radius = renderer.getPageRect(2).width() / 3;
		// a fixed touch pressure of 0.8
		radius *= 0.2f;
		curlPos.set(p);
		if (curlState == CURL_RIGHT || (curlState == CURL_LEFT && viewMode == SHOW_TWO_PAGES)) {
			curlDir.x = curlPos.x - dragStartPos.x;
			curlDir.y = curlPos.y - dragStartPos.y;
			float dist = (float) Math.sqrt(curlDir.x * curlDir.x + curlDir.y * curlDir.y);
			// dragged far to the other side, the radius goes towards zero
			float pageWidth = renderer.getPageRect(2).width();
			double curlLen = radius * Math.PI;
			// With width 1 and radius 0.1, the curl length is about 0.314. Shrinking starts at
			// distance 1.686, and at 1.9 the length is 0.1 and the radius about 0.032.
			if (dist > (pageWidth * 2) - curlLen) {
				curlLen = Math.max((pageWidth * 2) - dist, 0f);
				radius = curlLen / Math.PI;
			}
			// Past one curl length, the curl line trails the pointer by half of the extra
			// distance.
			if (dist >= curlLen) {
				double translate = (dist - curlLen) / 2;
				if (viewMode == SHOW_TWO_PAGES) {
					curlPos.x -= curlDir.x * translate / dist;
				} else {
					float pageLeftX = renderer.getPageRect(2).left;
					// In one-page view x stays at the pointer, and the radius may not reach past
					// the page's left edge.
					radius = Math.max(Math.min(curlPos.x - pageLeftX, radius), 0f);
				}
				curlPos.y -= curlDir.y * translate / dist;
			} else {
				// Under one curl length, the curl is pushed ahead by
				// radius·sin(π·√(dist/curlLen)), which is zero at both ends of that range.
				double angle = Math.PI * Math.sqrt(dist / curlLen);
				double translate = radius * Math.sin(angle);
				curlPos.x += curlDir.x * translate / dist;
				curlPos.y += curlDir.y * translate / dist;
			}
		} else if (curlState == CURL_LEFT) {
			// one page: the sheet comes back from the left edge and follows the pointer
			float pageLeftX = renderer.getPageRect(2).left;
			radius = Math.max(Math.min(curlPos.x - pageLeftX, radius), 0f);
			float pageRightX = renderer.getPageRect(2).right;
			curlPos.x -= Math.min(pageRightX - curlPos.x, radius);
			curlDir.x = curlPos.x + dragStartPos.x;
			curlDir.y = curlPos.y - dragStartPos.y;
		}
		setCurlPos(curlPos, curlDir, radius);
	}

	/**
	 * Keeps the curl from tearing the sheet off its spine, normalises the direction and curls the
	 * mesh.
	 */
	void setCurlPos(PointF pos, PointF dir, double radius) {
		if (curlState == CURL_RIGHT || (curlState == CURL_LEFT && viewMode == SHOW_ONE_PAGE)) {
			RectF pageRect = renderer.getPageRect(2);
			// At or past the right edge the curl mesh is reset instead of curled.
			if (pos.x >= pageRect.right) {
				pageCurl.reset();
				requestRender();
				return;
			}
			// The curl line never goes left of the spine.
			if (pos.x < pageRect.left)
				pos.x = pageRect.left;
			// When the curl line would meet the spine beyond that edge, the direction is turned so
			// the line runs through pos and that spine corner.
			if (dir.y != 0) {
				float diffX = pos.x - pageRect.left;
				float leftY = pos.y + (diffX * dir.x / dir.y);
				if (dir.y < 0 && leftY < pageRect.top) {
					dir.x = pos.y - pageRect.top;
					dir.y = pageRect.left - pos.x;
				} else if (dir.y > 0 && leftY > pageRect.bottom) {
					dir.x = pageRect.bottom - pos.y;
					dir.y = pos.x - pageRect.left;
				}
			}
		} else if (curlState == CURL_LEFT) {
			RectF pageRect = renderer.getPageRect(1);
			if (pos.x <= pageRect.left) {
				pageCurl.reset();
				requestRender();
				return;
			}
			if (pos.x > pageRect.right)
				pos.x = pageRect.right;
			if (dir.y != 0) {
				float diffX = pos.x - pageRect.right;
				float rightY = pos.y + (diffX * dir.x / dir.y);
				if (dir.y < 0 && rightY < pageRect.top) {
					dir.x = pageRect.top - pos.y;
					dir.y = pos.x - pageRect.right;
				} else if (dir.y > 0 && rightY > pageRect.bottom) {
					dir.x = pos.y - pageRect.bottom;
					dir.y = pageRect.right - pos.x;
				}
			}
		}
		// A pointer back at the drag start gives no direction, so the mesh is reset instead of
		// dividing by zero.
		double dist = Math.sqrt(dir.x * dir.x + dir.y * dir.y);
		if (dist != 0) {
			dir.x /= dist;
			dir.y /= dist;
			pageCurl.curl(pos, dir, radius);
		} else {
			pageCurl.reset();
		}
		requestRender();
	}

	private void updatePage(BitmapCache page, int index) {
		page.reset();
		pageProvider.updatePage(page, pageBitmapWidth, pageBitmapHeight, index);
	}

	/**
	 * Loads the sheets around currentIndex into the three meshes.
	 */
	void updatePages() {
		// Waits for both a provider and a page size from the renderer.
		if (pageProvider == null || pageBitmapWidth <= 0 || pageBitmapHeight <= 0)
			return;
		renderer.removeDrawable(pageLeft);
		renderer.removeDrawable(pageRight);
		renderer.removeDrawable(pageCurl);
		int leftIdx = currentIndex - 1;
		int rightIdx = currentIndex;
		// A curl shifts its neighbour by one. With currentIndex 4, a right curl shows 4 curling
		// over 5, with 3 on the left.
		int curlIdx = -1;
		if (curlState == CURL_LEFT) {
			curlIdx = leftIdx;
			--leftIdx;
		} else if (curlState == CURL_RIGHT) {
			curlIdx = rightIdx;
			++rightIdx;
		}
		int count = pageProvider.getPageCount();
		// A sheet outside 0..count-1 leaves its mesh off the renderer.
		if (rightIdx >= 0 && rightIdx < count) {
			updatePage(pageRight.getPage(), rightIdx);
			pageRight.setFlipTexture(false);
			pageRight.setRect(renderer.getPageRect(2));
			pageRight.reset();
			renderer.addDrawable(pageRight);
		}
		if (leftIdx >= 0 && leftIdx < count) {
			updatePage(pageLeft.getPage(), leftIdx);
			pageLeft.setFlipTexture(true);
			pageLeft.setRect(renderer.getPageRect(1));
			pageLeft.reset();
			renderer.addDrawable(pageLeft);
		}
		if (curlIdx >= 0 && curlIdx < count) {
			updatePage(pageCurl.getPage(), curlIdx);
			if (curlState == CURL_RIGHT) {
				pageCurl.setFlipTexture(true);
				pageCurl.setRect(renderer.getPageRect(2));
			} else {
				pageCurl.setFlipTexture(false);
				pageCurl.setRect(renderer.getPageRect(1));
			}
			pageCurl.reset();
			renderer.addDrawable(pageCurl);
		}
	}

	/**
	 * Steps the release animation; at its end the curled sheet lies on its new side, and a user
	 * curl that turned the page tells the listener, then moves currentIndex.
	 */
	public void onBeforeDraw() {
		if (!animate)
			return;
		long now = System.currentTimeMillis();
		if (now >= animationStartTime + animationDuration) {
			finishAnimation();
		} else {
			pointerPos.set(animationSource);
			float t = 1f - ((float) (now - animationStartTime) / animationDuration);
			// This eases out: at 150 of 300 ms the curl has covered 75% of the way.
			t = 1f - (t * t * t * (3 - 2 * t));
			pointerPos.x += (animationTarget.x - animationSource.x) * t;
			pointerPos.y += (animationTarget.y - animationSource.y) * t;
			updateCurlPos(pointerPos);
		}
	}

	void finishAnimation() {
		int turned = 0;
		// The curl mesh now lies on the right, and the mesh that was under it becomes the spare.
		if (animationTargetEvent == SET_CURL_TO_RIGHT) {
			GlDrawable right = pageCurl;
			GlDrawable curl = pageRight;
			right.setRect(renderer.getPageRect(2));
			right.setFlipTexture(false);
			right.reset();
			renderer.removeDrawable(curl);
			pageCurl = curl;
			pageRight = right;
			// Only a backward curl landing on the right counts as a turn. A forward curl falling
			// back leaves the index alone.
			if (curlState == CURL_LEFT)
				turned = -1;
		} else if (animationTargetEvent == SET_CURL_TO_LEFT) {
			GlDrawable left = pageCurl;
			GlDrawable curl = pageLeft;
			left.setRect(renderer.getPageRect(1));
			left.setFlipTexture(true);
			left.reset();
			renderer.removeDrawable(curl);
			pageCurl = curl;
			pageLeft = left;
			if (curlState == CURL_RIGHT)
				turned = 1;
		}
		curlState = CURL_NONE;
		animate = false;
		// Read before clearing, so the next curl starts unscripted.
		boolean scripted = scriptedCurl;
		scriptedCurl = false;
		// a scripted turn is completed by its caller
		if (!scripted && turned != 0) {
			// Posted to the UI thread, where currentIndex moves after this frame.
			uiHandler.post(new CurlTurnTask(this, turned));
		}
		requestRender();
	}

	public void onSurfaceReady() {
		// A new surface brings a new GL context, and the old textures do not survive it.
		pageLeft.resetTexture();
		pageRight.resetTexture();
		pageCurl.resetTexture();
	}

	/**
	 * Called from the renderer with the page size in pixels.
	 */
	public void onPageSizeChanged(int width, int height) {
		pageBitmapWidth = width;
		pageBitmapHeight = height;
		// Reported from the renderer thread, so the sheet reload is posted to the UI thread.
		uiHandler.post(new CurlPagesTask(this));
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		requestRender();
		if (pageListener != null)
			pageListener.onPageChanged(w, h);
	}

	/**
	 * On the UI thread: tells the listener about a finished user curl, then moves the index.
	 */
	void completeTurn(int turned) {
		if (gestureListener != null) {
			if (turned > 0)
				gestureListener.turnToNext();
			else
				gestureListener.turnToPrevious();
		}
		currentIndex += turned;
	}
}
