/*
 * Shows a reflowable EPUB one chapter at a time and turns it by pages that are each one view
 * width. setupReader parses the book from the local content server. loadChapter loads a spine item
 * into both the visible web view and a hidden script view. onPageLoaded and onPagingEnd then set
 * pageCount, and goToPage scrolls to pageIndex times the width. A move past either end of a
 * chapter only records pendingChapter, which loadReadyChapter later loads. Synchronous queries run
 * in the script view and wait on a latch that setResult releases. Curl turns capture page bitmaps
 * into bitmapPool for ChapterPageProvider.
 */
package app.reader;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The reflowable viewer: one chapter of the book at a time in a WebView, turned page by page
 * (a page is one screen width of the chapter's laid-out content). It holds the views (web view,
 * curl view, touch and selection layers), forwards events to the host's listeners and keeps the
 * reading position. Book content comes from a ContentLoader on the main port fed by the host's
 * ContentListener; the chapter page script the viewer talks to is not part of this package.
 */
public class ChapterView extends RelativeLayout implements SelectionController {
	// host listeners
	PageClickListener clickListener;
	/**
	 * Consulted by handleClick: a tap inside the rectangle it returns for the book's direction
	 * becomes a bookmark hit instead of a click.
	 */
	BookmarkListener bookmarkListener;
	/**
	 * Supplies the chapter's stored highlights to loadHighlights, and applyRangeHighlights tells
	 * it about each new highlight.
	 */
	HighlightListener bookHighlights;
	/**
	 * Receives the selection's start and end (with caret rectangles) and its cancellation from the
	 * SelectionController methods.
	 */
	SelectionListener documentCallback;
	/**
	 * Told through FailedMoveRunnable when goToPage is asked to go past the last page of the last
	 * chapter.
	 */
	PageMoveListener pageMovedListener;
	/**
	 * Told through MoveFailureNotifier when goToPage is asked to go before the first page of the
	 * first chapter.
	 */
	PageMoveListener moveListener;
	/**
	 * Its presence alone sets globalPagination, in setPagingListener.
	 */
	PagingListener pagingListener;
	SearchListener searchListener;
	StateListener stateListener;
	FullScreenVideoListener fullscreenListener;
	/**
	 * Supplies a per-chapter script, which onPageLoaded runs, and a per-chapter style, which
	 * hasCustomStyles checks.
	 */
	ChapterResources readerListener;
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;

	// views
	ReaderLayout container;
	/**
	 * The view that every page operation uses: loading, scrolling, script calls, capture and zoom.
	 * It starts as mainWebView.
	 */
	ScrollWebView webView;
	ScrollWebView mainWebView;
	/**
	 * A hidden view that loads the same chapter as webView so that evaluateSync can query it. It
	 * carries this object as its script interface under jsBridge.bridgeName(), and its 1 by 2
	 * pixel layout keeps it in the hierarchy while it is hardly visible.
	 */
	WebView jsWebView;
	/**
	 * Loads the next chapter in the background through preloadAdjacentPages; its client reports
	 * back through onPageReady and handleNavUrl.
	 */
	WebView navWebView;
	/**
	 * Stays GONE except during a curl turn, when startTurn shows it over the web view and
	 * finishAnimation hides it again.
	 */
	CurlView pageView;
	/**
	 * The layer redrawn with postInvalidate whenever highlightStore changes (applyRangeHighlights
	 * and finish).
	 */
	ReaderSelectionView otherLayoutInfo;
	/**
	 * The selection layer. The constructor also makes it selectionState and sets this object as
	 * its selector.
	 */
	ReaderSelectionView gestureListener;
	TouchOverlayView overlay;
	View navigationView;

	// helpers
	ChapterPageProvider pageRenderer;
	/**
	 * Page bitmaps keyed by page index within the current chapter. cachePage adds an index only
	 * when it is absent, updateCurlPages trims the pool with recycleOutside around pageIndex, and
	 * detaching recycles every bitmap.
	 */
	TaskScheduler bitmapPool = new TaskScheduler();
	/**
	 * Untyped list of PageRectList, one for each drawn highlight. loadHighlights empties it and
	 * applyRangeHighlights appends to it.
	 */
	ArrayList highlightStore = new ArrayList();
	ReaderSelectionView selectionState;
	SelectionRefresher selectionHandler;
	EpubParser book;
	PageInfo pageInfo = new PageInfo();
	Handler callbackHandler;
	Handler jsHandler;
	/**
	 * evaluateSync waits on this latch for up to a second after jsBridge.sendResult, and
	 * handleJsResult counts it down when it is not null.
	 */
	CountDownLatch resultLatch;
	JsResultBridge jsBridge;
	ScrollCallback scrollCallback;
	StylesheetFilter stylesheetFilter;
	ZoomHost zoomHost;
	ReaderHolder readerHolder;
	ContentLoader contentLoader;
	ContentListener contentListener;
	Timer tickTimer;
	Timer redrawTimer;

	// book and position
	public String basePath = "";
	public String epubFileName = "";
	public int bookId;
	String bookPath;
	String chapterHref;
	/**
	 * Index into book.spine of the chapter shown. setStartChapterIndex sets it before the first
	 * load.
	 */
	int chapterIndex;
	/**
	 * Page within the chapter, from 0 to pageCount - 1. goToPage rejects values outside that range
	 * and turns them into chapter moves.
	 */
	int pageIndex;
	/**
	 * Screen pages in the chapter. computeTotalWidth keeps it at 1 or more, and onPagingEnd sets
	 * it from the script's column count.
	 */
	int pageCount;
	/**
	 * The chapter waiting to be loaded, or -1 for none. goToPage sets it and loadReadyChapter
	 * consumes it.
	 */
	int pendingChapter = -1;
	/**
	 * Set on a backward move into the previous chapter so that onPageLoaded opens that chapter on
	 * its last page. onPageLoaded clears it.
	 */
	boolean openAtEnd;
	/**
	 * -1 until a preload starts. preloadAdjacentPages compares it with the next chapter so that
	 * the same chapter is not loaded twice.
	 */
	int preloadingChapter = -1;
	int preloadedChapter = -1;
	/**
	 * Null when no search is running. While it is set, onPageLoaded posts a RefreshLayoutTask
	 * after each chapter load.
	 */
	String searchKey;
	int chapterMatchIndex;
	int globalMatchIndex;
	/**
	 * The href of the last tap on a non-linear spine item, kept for LinkClickTask2.
	 */
	String link;
	String pendingLink;

	// layout, in CSS pixels unless stated
	double pageSize;
	double heightFactor;
	double gapSize;
	/**
	 * Device-pixel scroll x of the current page's start. touchMove measures drags from it, and
	 * onScrollSettled takes it from the web view.
	 */
	double scrollOffset;
	/**
	 * Half the column gap in device pixels. getBounds takes it off the right edge.
	 */
	int rightMargin;
	int scrollY;
	int targetScrollX;
	int targetScrollY;
	int totalWidth;
	/**
	 * Percent of zoom above the chapter's own scale, changed only by zoomBy and used by
	 * toScreenPixels.
	 */
	int zoomLevel;
	/**
	 * Opaque white ARGB. ChapterPageProvider paints it on curl sheets that have no captured page.
	 */
	int backColor = 0xffffffff;
	View pendingOverlay;

	// touch
	int dragStartX;
	int dragStartY;
	int dragEndX;
	boolean touchEnabled = true;

	// timing (ms) of the page refresh after a move: normal, and while animating or starting
	int pendingPage = 100;
	/**
	 * Delay before LayoutRefreshTask in a curl turn; setDelayTimes' animated value lands here.
	 */
	int doubleTapDelay = 500;

	// state
	PageTurnMode animationType = PageTurnMode.None;
	ViewState viewState = ViewState.NORMAL;
	/**
	 * Holds a View visibility constant: the curl view's visibility after the last startTurn, reset
	 * to GONE by finishAnimation.
	 */
	int lastFlipPage = View.GONE;
	int expectedCount;
	int id;
	boolean animating;
	boolean autoTurnEnabled;
	boolean busy;
	boolean curlStarted;
	/**
	 * True for every transition except Curl; setPageTransition keeps it in step with
	 * animationType.
	 */
	boolean flipDisabled = true;
	boolean globalPagination;
	boolean isChapterLoading;
	boolean hasPages;
	boolean initialized;
	boolean initialized2;
	boolean isAnimating;
	boolean isPaused;
	boolean isClosed;
	boolean isFixedWidth;
	boolean layoutReady;
	boolean linkBusy;
	boolean overlayVisible;
	boolean pendingCenter;
	boolean pageTextPending;
	boolean pagingPending;
	boolean scrollBusy;
	boolean webViewLoaded;
	boolean jsLoaded;

	/**
	 * Builds the view stack in the order of its addView calls, which is the default drawing order
	 * with the last child on top. The stack from bottom to top is webView, the two helper web
	 * views, the hidden curl view, the highlight layer, the touch overlay, the selection layer and
	 * the tap-zone view. The clients, the script bridge and the handlers are created here, but no
	 * book is opened until onAttachedToWindow posts StartupTask.
	 */
	public ChapterView(Context context) {
		super(context);
		container = new ReaderLayout(context);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainWebView = new ScrollWebView(context);
		webView = mainWebView;
		webView.setListener(this);
		container.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		jsWebView = new WebView(context);
		jsWebView.getSettings().setJavaScriptEnabled(true);
		jsWebView.setWebViewClient(new ReaderFinishClient(this));
		jsBridge = new JsResultBridge(this);
		// Exposes this object's @JavascriptInterface methods, here setResult, to the script view's
		// pages.
		jsWebView.addJavascriptInterface(this, jsBridge.bridgeName());
		container.addView(jsWebView, new LayoutParams(1, 2));
		navWebView = new WebView(context);
		navWebView.setWebViewClient(new ReaderNavClient(this));
		container.addView(navWebView, new LayoutParams(1, 2));
		pageRenderer = new ChapterPageProvider(this);
		pageView = new CurlView(context, true);
		pageView.setTouchListener(pageRenderer);
		pageView.setVisibility(View.GONE);
		container.addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		otherLayoutInfo = new ReaderSelectionView(context, this, true);
		container.addView(otherLayoutInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gestureListener = new ReaderSelectionView(context, this, false);
		gestureListener.selector = this;
		selectionState = gestureListener;
		overlay = new TouchOverlayView(context);
		overlay.setOwner(this);
		// Long presses on the overlay go to LongClickBlocker, as they do on each web view that
		// initWebView prepares.
		overlay.setOnLongClickListener(new LongClickBlocker(this));
		container.addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.addView(gestureListener, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		navigationView = new View(context);
		navigationView.setOnTouchListener(new TapZoneListener(this));
		container.addView(navigationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The overlay doubles as the pending overlay; nothing else in this class sets this field.
		pendingOverlay = overlay;
		selectionHandler = new SelectionRefresher(this, this);
		callbackHandler = new UpdateHandler(this);
		jsHandler = new DataHandler(this);
		scrollCallback = new ScrollListener(this);
		stylesheetFilter = new StylesheetHandler(this);
		zoomHost = new ZoomHost(this);
		readerHolder = new ReaderHolder(this);
	}

	// ---- host setters

	public void setContentListener(ContentListener listener) {
		contentListener = listener;
	}

	public void setClickListener(PageClickListener listener) {
		clickListener = listener;
	}

	public void setBookmarkListener(BookmarkListener listener) {
		bookmarkListener = listener;
	}

	public void setHighlightListener(HighlightListener listener) {
		bookHighlights = listener;
	}

	public void setSelectionListener(SelectionListener listener) {
		documentCallback = listener;
	}

	public void setPageMovedListener(PageMoveListener listener) {
		pageMovedListener = listener;
	}

	/**
	 * Told with false when a move before the first page of the book fails.
	 */
	public void setMoveListener(PageMoveListener listener) {
		moveListener = listener;
	}

	/**
	 * With a paging listener every loaded chapter is measured and reported.
	 */
	public void setPagingListener(PagingListener listener) {
		pagingListener = listener;
		// With no listener, chapters are not measured for the host.
		globalPagination = listener != null;
	}

	public void setSearchListener(SearchListener listener) {
		searchListener = listener;
	}

	public void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	public void setFullScreenVideoListener(FullScreenVideoListener listener) {
		fullscreenListener = listener;
	}

	public void setChapterResources(ChapterResources resources) {
		readerListener = resources;
	}

	public void setPageTransition(PageTurnMode mode) {
		animationType = mode;
		// Only Curl enables flipping. startTurn captures pages and shows the curl view only in
		// that mode.
		flipDisabled = mode != PageTurnMode.Curl;
	}

	public void setBackColor(int color) {
		backColor = color;
		// Only the web view takes the color at once; curl sheets pick up backColor the next time
		// ChapterPageProvider updates them.
		webView.setBackgroundColor(color);
	}

	public void setStartChapterIndex(int index) {
		// Has effect only before the book opens; initWebView with load set reads it through
		// loadChapter.
		chapterIndex = index;
	}

	public void setDelayTimes(int normal, int animated) {
		pendingPage = normal;
		doubleTapDelay = animated;
	}

	// ---- opening

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted so that startup runs after attaching has finished, not inside this callback.
		new Handler().post(new StartupTask(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Teardown runs in this order: redraw timer, tick timer, content server, then the page
		// bitmaps. A later attach posts StartupTask again.
		stopAutoTurn();
		if (tickTimer != null) {
			tickTimer.cancel();
			tickTimer = null;
		}
		if (contentLoader != null) {
			contentLoader.stopServer();
			contentLoader = null;
		}
		bitmapPool.recycleAll();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Any visibility other than VISIBLE, including INVISIBLE, counts as paused.
		isPaused = visibility != View.VISIBLE;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Zoom is reset before the layout is redone for the new configuration, and the holder
		// resumes after 500 ms.
		if (zoomLevel != 0)
			zoomHost.zoomOut();
		readerHolder.resumeAfter(500);
	}

	void startContentLoaders() {
		if (contentListener == null)
			return;
		// A single trailing slash is trimmed because setupReader joins with "/". For example,
		// "/books/" becomes "/books" and bookPath becomes "/books/name.epub".
		if (basePath.endsWith("/"))
			basePath = basePath.substring(0, basePath.length() - 1);
		try {
			contentLoader = new ContentLoader(PortUtil.getMainPort(), new Handler(), basePath, contentListener, null);
			contentLoader.startServer();
		} catch (Exception e) {
			// A failure is only logged, and log writes only in debug builds.
			log("content server: " + e.getMessage());
		}
	}

	/**
	 * Parses the book from the running server and loads the start chapter. Exceptions reach the
	 * caller (SafeSetupTask drops them).
	 */
	void setupReader() {
		// the parser reads the book from the local server on this thread, as EpubView does
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
		book = new EpubParser(getContext(), false);
		book.fileName = epubFileName;
		book.baseUrl = basePath;
		book.load(PortUtil.getMainPort());
		bookPath = basePath + "/" + epubFileName;
		initialized = true;
		tickTimer = new Timer();
		// PageTickTask runs every second after a one-second delay until onDetachedFromWindow
		// cancels the timer.
		tickTimer.schedule(new PageTickTask(this), 1000, 1000);
		new Handler().post(new ReaderSetupTask(this));
	}

	void applyViewportMode(boolean fixedWidth) {
		isFixedWidth = fixedWidth;
		webView.getSettings().setSupportZoom(fixedWidth);
		webView.getSettings().setBuiltInZoomControls(fixedWidth);
		webView.getSettings().setDisplayZoomControls(false);
	}

	/**
	 * Page size from the view size: one page per screen, two side by side in double-page view,
	 * a tenth of a page between columns.
	 */
	void prepareLayout() {
		double density = getDPF();
		// Integer division halves the width before it becomes CSS pixels. For example, width 1080
		// at density 3 in portrait gives pageSize 360, gapSize 36 and rightMargin 54 device
		// pixels.
		pageSize = (isDoublePage() ? getWidth() / 2 : getWidth()) / density;
		heightFactor = getHeight() / density;
		gapSize = pageSize / 10;
		rightMargin = (int) toDevicePixels(gapSize / 2);
		// False while the view has no size yet; isReady reports this.
		layoutReady = getWidth() > 0 && getHeight() > 0;
	}

	/**
	 * load: load the current chapter into the view now.
	 */
	void initWebView(WebView view, boolean load) {
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebViewClient(new ReaderWebClient(this));
		view.setWebChromeClient(new ReaderChromeClient(this));
		view.setOnLongClickListener(new LongClickBlocker(this));
		if (load)
			loadChapter(chapterIndex);
	}

	void loadChapter(int index) {
		// Out-of-range indexes and a missing book are ignored, so callers may pass chapterIndex ±
		// 1 without checking.
		if (book == null || index < 0 || index >= book.spine.size())
			return;
		SpineItem item = (SpineItem) book.spine.get(index);
		chapterIndex = index;
		chapterHref = item.relativePath;
		pageIndex = 0;
		// The flags reset here are raised again by the load callbacks (onPageLoaded,
		// finishLoading). Until then isPageLoaded and evaluateSync report that nothing is loaded.
		isChapterLoading = true;
		busy = true;
		webViewLoaded = false;
		jsLoaded = false;
		hasPages = false;
		post(new ClearViewsTask(this));
		setPageCallback(ViewState.LOADING);
		// Both views load the same URL, so queries in the script view describe the page that is
		// shown.
		webView.loadUrl(item.path);
		jsWebView.loadUrl(item.path);
	}

	String chapterUrl(int index) {
		return ((SpineItem) book.spine.get(index)).path;
	}

	// ---- page loading and paging

	/**
	 * The main web view finished the chapter: adds the host's chapter style and script, measures
	 * the chapter and shows the page.
	 */
	void onPageLoaded(ScrollWebView view) {
		webViewLoaded = true;
		// The host's stylesheet is injected as a style element. quoteJs makes the CSS text a
		// single-quoted JavaScript literal.
		String style = stylesheetFilter.getStylesheet("skyepub.css");
		if (!style.isEmpty())
			view.evaluateJavascript("(function(){var s=document.createElement('style');s.textContent="
					+ quoteJs(style) + ";document.head.appendChild(s);})()", null);
		if (readerListener != null) {
			String script = readerListener.getScriptForChapter(chapterIndex);
			if (script != null && !script.isEmpty())
				view.evaluateJavascript(script, null);
		}
		// The chapter is first measured by scroll range. A later pagingEnd event from the page
		// script can replace pageCount.
		computeTotalWidth();
		hasPages = pageCount > 0;
		if (openAtEnd) {
			openAtEnd = false;
			// For example, a previous chapter of 6 pages opens on pageIndex 5.
			pageIndex = pageCount - 1;
		}
		new Handler().post(new PageRefreshTask3(this));
		post(new ReloadTask2(this));
		if (searchKey != null)
			post(new RefreshLayoutTask(this));
		setPageCallback(ViewState.NORMAL);
	}

	/**
	 * The page script reports the number of pages it laid out: systemevent:pagingEnd?pages=N.
	 */
	void onPagingEnd(ScrollWebView view, String url) {
		String pages = queryValue(url, "pages");
		if (pages != null) {
			int columns = parseNumber(pages);
			// Rounds up when two columns fit on a screen. For example, 7 columns in double-page
			// view give 4 screens, and 7 columns in portrait give 7.
			pageCount = isDoublePage() ? (columns + 1) / 2 : columns;
		}
		hasPages = pageCount > 0;
		view.postInvalidate();
		new Handler().post(new PageRefreshTask3(this));
	}

	void computeTotalWidth() {
		totalWidth = webView.horizontalScrollRange();
		int screen = Math.max(1, getWidth());
		// Ceiling division with a floor of 1. For example, totalWidth 3300 with a 1080 pixel
		// screen gives (3300 + 1079) / 1080 = 4 pages, and an empty range still gives 1.
		pageCount = Math.max(1, (totalWidth + screen - 1) / screen);
	}

	void startPaging() {
		isClosed = true;
		new Handler().postDelayed(new PagingFinishRunnable(this), pendingPage);
	}

	void applyOrientation() {
		pageView.setViewMode(isDoublePage() ? 2 : 1);
		initialized2 = true;
	}

	void loadReadyChapter() {
		// Waits while a chapter is loading; the pending index stays set for a later call.
		if (pendingChapter < 0 || isChapterLoading)
			return;
		final int index = pendingChapter;
		pendingChapter = -1;
		post(new Runnable() {
			public void run() {
				loadChapter(index);
			}
		});
	}

	/**
	 * Loads the next chapter into the hidden navigation view so that its content is cached.
	 */
	void preloadAdjacentPages() {
		// Does nothing on the last chapter and does not restart a preload of the same chapter.
		if (book == null || chapterIndex + 1 >= book.spine.size() || preloadingChapter == chapterIndex + 1)
			return;
		preloadingChapter = chapterIndex + 1;
		final String url = chapterUrl(preloadingChapter);
		post(new Runnable() {
			public void run() {
				navWebView.loadUrl(url);
			}
		});
	}

	void onPageReady() {
		// Marks the preload done with the index that preloadAdjacentPages recorded.
		preloadedChapter = preloadingChapter;
		log("chapter " + preloadedChapter + " preloaded");
	}

	void handleNavUrl(String url) {
		handleUrl(url);
	}

	void finishLoading(String url) {
		jsLoaded = true;
		log("script view loaded " + url);
	}

	void handleFinishUrl(String url) {
		handleUrl(url);
	}

	// ---- pages

	public int getPageCount() {
		return pageCount;
	}

	void goToPage(int index) {
		// Before page 0, the previous chapter is queued to open at its end. On the first chapter
		// only the move listener hears of it.
		if (index < 0) {
			if (chapterIndex > 0) {
				pendingChapter = chapterIndex - 1;
				openAtEnd = true;
			} else if (moveListener != null)
				post(new MoveFailureNotifier(this));
			return;
		}
		// Past the last page, the next chapter is queued, or the page-moved listener is told when
		// there is none.
		if (index >= pageCount) {
			if (book != null && chapterIndex + 1 < book.spine.size())
				pendingChapter = chapterIndex + 1;
			else if (pageMovedListener != null)
				post(new FailedMoveRunnable(this));
			return;
		}
		pageIndex = index;
		showPageIndex(index);
		pageTextPending = true;
		// pageTextPending stays true until PageTextTask runs.
		new Handler().post(new PageTextTask(this));
	}

	/**
	 * A page number from the page script: a column, two to a screen in double-page view.
	 */
	void jumpToPage(int page) {
		// For example, column 5 in double-page view is screen page 2.
		goToPage(isDoublePage() ? page / 2 : page);
	}

	void setPageIndex(int index) {
		pageIndex = index;
		updatePageInfo();
	}

	void showPageIndex(int index) {
		// In device pixels. For example, page 3 of a 1080 pixel wide view scrolls to x 3240.
		scrollOffset = index * getWidth();
		targetScrollX = (int) scrollOffset;
		targetScrollY = 0;
		webView.scrollTo(targetScrollX, 0);
		// Refreshes the curl provider's edge flags on every page change, so the curl cannot leave
		// the first chapter backwards or pass the book's last page.
		pageRenderer.firstChapter = isFirstChapter();
		pageRenderer.lastPage = isLastPage();
		updatePageInfo();
	}

	void updatePageInfo() {
		pageInfo.bookCode = bookId;
		pageInfo.chapterIndex = chapterIndex;
		pageInfo.pageIndex = pageIndex;
		pageInfo.numberOfPagesInChapter = pageCount;
		pageInfo.numberOfChapters = book == null ? 0 : book.spine.size();
		// For example, chapter 2 of 10 on page 3 of 12 gives 0.25 in the chapter and (2 + 0.25) /
		// 10 = 0.225 in the book. Empty counts give 0 instead of dividing by zero.
		pageInfo.pagePositionInChapter = pageCount == 0 ? 0 : (double) pageIndex / pageCount;
		pageInfo.pagePositionInBook = pageInfo.numberOfChapters == 0 ? 0
				: (chapterIndex + pageInfo.pagePositionInChapter) / pageInfo.numberOfChapters;
	}

	void moveForwardPage() {
		goToPage(pageIndex + 1);
	}

	void moveBackwardPage() {
		goToPage(pageIndex - 1);
	}

	/**
	 * Page turns with an animation. With Curl the current page is captured and shown in the curl
	 * view while the page moves underneath; LayoutRefreshTask lowers it again.
	 */
	void startForwardTurn() {
		startTurn();
		moveForwardPage();
	}

	void startBackwardTurn() {
		startTurn();
		moveBackwardPage();
	}

	private void startTurn() {
		// Set for every animation type; only Curl adds the capture and the curl view, which
		// LayoutRefreshTask later lowers.
		isAnimating = true;
		if (animationType == PageTurnMode.Curl) {
			animating = true;
			curlStarted = true;
			// The current page is captured before the move scrolls the web view away from it.
			cachePage(pageIndex);
			pageView.setVisibility(View.VISIBLE);
			post(new ShowSelectionTask(this));
			postDelayed(new LayoutRefreshTask(this), doubleTapDelay);
		}
		// Read after the Curl branch, so it holds VISIBLE only for curl turns.
		lastFlipPage = pageView.getVisibility();
	}

	void finishAnimation() {
		isAnimating = false;
		curlStarted = false;
		pageView.setVisibility(View.GONE);
		lastFlipPage = View.GONE;
	}

	void showPageSpreads() {
		post(new BringToFrontTask(this));
	}

	/**
	 * Previous page (tap on the left half).
	 */
	void redraw() {
		moveBackwardPage();
		invalidate();
	}

	void showNextPage() {
		moveForwardPage();
		invalidate();
	}

	void relayout() {
		prepareLayout();
		computeTotalWidth();
		// computeTotalWidth keeps pageCount at 1 or more, so the clamped index is never below 0.
		if (pageIndex >= pageCount)
			pageIndex = pageCount - 1;
		showPageIndex(pageIndex);
	}

	void refreshPage() {
		showPageIndex(pageIndex);
		webView.postInvalidate();
	}

	/**
	 * Back to the current page, e.g. after the web view followed an anchor.
	 */
	void reloadCurrentView() {
		clearSelections();
		showPageIndex(pageIndex);
	}

	void postUpdate() {
		post(new ReaderUpdateTask(this));
	}

	void updatePages() {
		if (pendingCenter) {
			pendingCenter = false;
			showPageIndex(pageIndex);
		}
		updateCurlPages();
	}

	/**
	 * Scrolls the page by one pixel and back so that the web view repaints.
	 */
	void nudgeScroll() {
		// Net scroll is zero; only the two scroll changes matter.
		webView.scrollBy(0, 1);
		webView.scrollBy(0, -1);
	}

	void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	void runDelayedLayout(View view) {
		post(new ViewLayoutTask(this, view));
	}

	Rect getBounds() {
		return new Rect(0, 0, getWidth() - rightMargin, getHeight());
	}

	static void layoutView(ChapterView reader, View view, int left, int top, int width, int height) {
		LayoutParams params = new LayoutParams(width, height);
		params.leftMargin = left;
		params.topMargin = top;
		view.setLayoutParams(params);
		// Each layout applied through here clears pagingPending.
		reader.pagingPending = false;
	}

	static void animateToPage(ChapterView reader, WebView view, boolean animate) {
		int x = reader.pageIndex * reader.getWidth();
		reader.isAnimating = animate;
		if (animate)
			ObjectAnimator.ofInt(view, "scrollX", x).setDuration(200).start();
		else
			view.scrollTo(x, 0);
	}

	@Override
	public void scrollBy(int x, int y) {
		webView.scrollBy(x, y);
	}

	void scrollToPosition(int x, int y) {
		targetScrollX = x;
		targetScrollY = y;
		webView.scrollTo(x, y);
	}

	void onScrollSettled() {
		scrollOffset = webView.getScrollX();
		if (getWidth() > 0)
			pageIndex = webView.getScrollX() / getWidth();
		updatePageInfo();
		startAutoTurn();
	}

	/**
	 * One redraw 300 ms after a scroll (RedrawTask), then the timer stops.
	 */
	void startAutoTurn() {
		// Any earlier timer is cancelled first, so at most one redraw timer runs.
		stopAutoTurn();
		autoTurnEnabled = false;
		redrawTimer = new Timer();
		redrawTimer.schedule(new RedrawTask(this), 300, 300);
	}

	void stopAutoTurn() {
		if (redrawTimer != null) {
			redrawTimer.cancel();
			redrawTimer = null;
		}
	}

	void setPageCallback(ViewState state) {
		viewState = state;
		if (stateListener != null)
			stateListener.onStateChanged(state);
	}

	// ---- curl pages

	boolean isCurlReady() {
		// No curl while one is already running or before the web view has finished loading.
		return animationType == PageTurnMode.Curl && !curlStarted && webViewLoaded;
	}

	void prepareCurlBitmap() {
		if (animationType == PageTurnMode.Curl)
			cachePage(pageIndex);
	}

	/**
	 * Captures page index of the chapter from the main web view into the bitmap pool.
	 */
	void cachePage(int index) {
		// No capture when the view has no size yet or when the page is already pooled, so each
		// index is captured once until it is recycled.
		if (getWidth() == 0 || getHeight() == 0 || bitmapPool.findBitmap(index) != null)
			return;
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifts the canvas so that the content at index times the width lands at the bitmap's
		// origin. For example, page 3 at width 1080 is shifted by -3240.
		canvas.translate(-index * getWidth(), -webView.getScrollY());
		webView.draw(canvas);
		CachedPage page = new CachedPage();
		page.index = index;
		page.bitmap = bitmap;
		bitmapPool.add(page);
	}

	void getNextCurlBitmap(boolean forward) {
		cachePage(forward ? pageIndex + 1 : pageIndex - 1);
	}

	/**
	 * Draws a web view's current screen into its pageBitmap.
	 */
	void drawPage(ScrollWebView page) {
		if (page.getWidth() == 0 || page.getHeight() == 0)
			return;
		// The bitmap is reused unless the view size changed.
		if (page.pageBitmap == null || page.pageBitmap.getWidth() != page.getWidth() || page.pageBitmap.getHeight() != page.getHeight())
			page.pageBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page.pageBitmap);
		canvas.translate(-page.getScrollX(), -page.getScrollY());
		page.draw(canvas);
	}

	void updateCurlPages() {
		bitmapPool.recycleOutside(pageIndex, 2);
		pageView.setCurrentIndex(pageIndex);
	}

	// ---- touch

	void touchDown(int x, int y) {
		if (!touchEnabled)
			return;
		dragStartX = x;
		dragStartY = y;
		dragEndX = x;
		// linkBusy is cleared on touch down and set by any move, so it tells a drag from a plain
		// tap.
		linkBusy = false;
	}

	void touchMove(int x, int y) {
		if (!touchEnabled)
			return;
		dragEndX = x;
		linkBusy = true;
		// Follows the finger from the page's start. For example, a 200 pixel drag to the left at
		// offset 1080 scrolls to 1280.
		webView.scrollTo((int) scrollOffset + (dragStartX - x), webView.getScrollY());
	}

	/**
	 * A drag of a quarter of the width turns the page; a shorter one springs back.
	 */
	void touchUp(int x, int y) {
		if (!touchEnabled)
			return;
		dragEndX = x;
		int dx = x - dragStartX;
		// The threshold uses integer division. At width 1080 it is 270 pixels, so a drag of -300
		// turns forward and a drag of -200 springs back.
		if (dx < -getWidth() / 4)
			moveForwardPage();
		else if (dx > getWidth() / 4)
			moveBackwardPage();
		else
			showPageIndex(pageIndex);
	}

	public MotionEvent createTouchEvent(int x, int y, int action) {
		// A new event with zero meta state; the caller owns it.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	int offsetX(int x) {
		// Adds the container's offset, so the point is in this view's coordinates.
		return x + container.getLeft();
	}

	int offsetY(int y) {
		return y + container.getTop();
	}

	/**
	 * Device pixels to the page's CSS pixels.
	 */
	int toViewCoordinate(int value) {
		return (int) (value / getDPF());
	}

	boolean consumesTouch(String result) {
		// Only the exact string true, after unquoting, counts; null or anything else means the
		// page did not take the touch.
		return "true".equals(unescapeJs(result));
	}

	// ---- events from the page (systemevent: URLs)

	/**
	 * A tap the page did not use: a bookmark hit when it falls in the host's bookmark area,
	 * otherwise a click at the touch point.
	 */
	void handleClick(String url) {
		if (bookmarkListener != null && book != null) {
			Rect area = bookmarkListener.getBookmarkRect(book.rtl);
			// Uses the start point of the last touch, recorded in touchDown.
			if (area != null && area.contains(dragStartX, dragStartY)) {
				post(new BookmarkHitTask(this, pageInfo, bookmarkListener.isBookmarked(pageInfo)));
				return;
			}
		}
		if (clickListener != null)
			post(new ClickTask3(this));
	}

	/**
	 * systemevent:image|audio|video|iframe?src, else a link, to the click listener.
	 */
	void handleUrl(String url) {
		if (clickListener == null)
			return;
		int q = url.indexOf('?');
		// Everything after the first '?' is URL-decoded; a URL with no '?' is used whole.
		String value = q >= 0 ? Uri.decode(url.substring(q + 1)) : url;
		if (url.startsWith("systemevent:image"))
			post(new ImageClickTask(this, value));
		else if (url.startsWith("systemevent:audio"))
			post(new AudioClickTask(this, value));
		else if (url.startsWith("systemevent:video"))
			post(new VideoClickTask(this, value));
		else if (url.startsWith("systemevent:iframe"))
			post(new IFrameClickTask(this, value));
		else if (isNonLinear(value)) {
			link = value;
			post(new LinkClickTask2(this));
		} else if (!clickListener.ignoreLink(offsetX(dragStartX), offsetY(dragStartY), value))
			post(new LinkClickTask(this, value));
	}

	private boolean isNonLinear(String href) {
		if (book == null)
			return false;
		for (int i = 0; i < book.spine.size(); i++) {
			SpineItem item = (SpineItem) book.spine.get(i);
			// A plain substring test. An href counts when it contains the relativePath of any
			// spine item marked linear "no".
			if (item.linear.equals("no") && !item.relativePath.isEmpty() && href.contains(item.relativePath))
				return true;
		}
		return false;
	}

	void handleMessage(String url) {
		// Logs the text after "msg:".
		logMessage(this, url.substring(url.indexOf("msg:") + 4));
	}

	/**
	 * systemevent:scroll?x=..&y=.. with the page's scroll position.
	 */
	void handleScroll(String url) {
		String x = queryValue(url, "x");
		String y = queryValue(url, "y");
		// Both coordinates are needed; a URL missing either is dropped.
		if (x == null || y == null)
			return;
		scrollY = parseNumber(y);
		scrollCallback.onScrolled(parseNumber(x), scrollY);
	}

	void showError(String message) {
		log(message);
	}

	void showNotice(String message) {
		log(message);
	}

	static String queryValue(String url, String key) {
		int q = url.indexOf('?');
		if (q < 0)
			return null;
		// Matches "key=" as a prefix of each pair. For example, "systemevent:pagingEnd?pages=7"
		// gives "7" for "pages", and a key "x" does not match a pair "xy=1".
		for (String pair : url.substring(q + 1).split("&")) {
			if (pair.startsWith(key + "="))
				return Uri.decode(pair.substring(key.length() + 1));
		}
		return null;
	}

	// ---- script results

	/**
	 * The page hands a result to the bridge (GJI.setResult) for a synchronous request.
	 */
	@JavascriptInterface
	public void setResult(String value) {
		// Script interface methods are called on a background thread, not the main thread, which
		// is why the result goes through the latch.
		handleJsResult(value);
	}

	void handleJsResult(String result) {
		// The result is written before the flag and the flag before the countdown, so a waiter
		// that wakes sees both.
		jsBridge.result = result;
		jsBridge.resultReady = true;
		if (resultLatch != null)
			resultLatch.countDown();
	}

	/**
	 * Runs an expression in the script view and waits up to a second for its value.
	 */
	String evaluateSync(String expression) {
		if (!jsLoaded)
			return null;
		jsBridge.sendResult(expression);
		try {
			resultLatch.await(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return jsBridge.resultReady ? jsBridge.result : null;
	}

	boolean isBridgeLoaded() {
		// Needs the loaded page and an API level of at least KITKAT.
		return webViewLoaded && getOSVersion() >= Build.VERSION_CODES.KITKAT;
	}

	boolean isPageLoaded() {
		return webViewLoaded;
	}

	boolean isReady() {
		return layoutReady;
	}

	boolean hasCustomStyles() {
		if (readerListener == null)
			return false;
		String style = readerListener.getStyleForChapter(chapterIndex);
		return style != null && !style.isEmpty();
	}

	String getTextInPage() {
		return evaluateSync("getTextInPage()");
	}

	String getSelectedText2() {
		return evaluateSync("window.getSelection().toString()");
	}

	String parseSelection(String result) {
		return unescapeJs(result);
	}

	/**
	 * "index,offset" of a caret, or null.
	 */
	SelectionRange parseSelectionRange(String result) {
		String text = unescapeJs(result);
		// For example, "\"12,34\"" gives index 12 and offset 34; text without a comma gives null.
		if (text == null || !text.contains(","))
			return null;
		String[] parts = text.split(",");
		SelectionRange range = new SelectionRange();
		range.index = parseNumber(parts[0]);
		range.offset = parseNumber(parts[1]);
		return range;
	}

	int parseNumber(String str) {
		// Quotes are stripped and the fraction truncated, so "\"3.9\"" gives 3. Text that is not a
		// number throws NumberFormatException.
		return (int) Double.parseDouble(str.replace("\"", "").trim());
	}

	/**
	 * Removes the quotes around a JavaScript string value and decodes its escapes.
	 */
	String unescapeJs(String source) {
		// Both a null reference and the script value null give null.
		if (source == null || source.equals("null"))
			return null;
		if (source.startsWith("\""))
			source = source.substring(1);
		// The closing quote is kept when it is itself escaped.
		if (source.endsWith("\"") && !source.endsWith("\\\""))
			source = source.substring(0, source.length() - 1);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (c != '\\' || i + 1 >= source.length()) {
				out.append(c);
				continue;
			}
			char e = source.charAt(++i);
			switch (e) {
				case 'n': out.append('\n'); break;
				case 'r': out.append('\r'); break;
				case 't': out.append('\t'); break;
				case 'b': out.append('\b'); break;
				case 'f': out.append('\f'); break;
				// Four hex digits become one char. When fewer than four characters follow, the
				// escape is dropped.
				case 'u':
					if (i + 4 < source.length()) {
						out.append((char) Integer.parseInt(source.substring(i + 1, i + 5), 16));
						i += 4;
					}
					break;
				// Any other escaped character stands for itself, so \" gives " and \\ gives \.
				default: out.append(e);
			}
		}
		return out.toString();
	}

	static String quoteJs(String text) {
		// Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
		// again. For example, it's becomes 'it\'s'.
		return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
	}

	// ---- highlights

	/**
	 * Asks the page for the rectangles of each stored highlight of the chapter; HighlightCallback2
	 * collects them and calls finish once all have come back.
	 */
	void loadHighlights() {
		if (bookHighlights == null)
			return;
		HighlightList list = bookHighlights.getHighlightsForChapter(chapterIndex);
		highlightStore.clear();
		// Reset together with expectedCount, so the HighlightCallback2 replies for this chapter
		// are counted from zero.
		id = 0;
		expectedCount = list == null ? 0 : list.size();
		for (int i = 0; i < expectedCount; i++) {
			Highlight h = list.get(i);
			// One asynchronous request per highlight, in the page's (index, offset) form. Replies
			// may come back in any order.
			webView.evaluateJavascript(String.format(Locale.US, "getRectsByUniqueIndexes(%d,%d,%d,%d)",
					h.startIndex, h.startOffset, h.endIndex, h.endOffset),
					new HighlightCallback2(this, this, HighlightStyle.of(h)));
		}
	}

	void finish() {
		otherLayoutInfo.postInvalidate();
		post(new NormalModeTask(this));
	}

	/**
	 * The last step of highlighting a range: the rectangles take the new highlight, are stored
	 * and drawn, and the host is told.
	 */
	static void applyRangeHighlights(ChapterView reader, int styleIndex, Highlight selection, PageRectList rects) {
		// The chapter and page recorded are the ones shown when the highlight is made.
		selection.styleIndex = styleIndex;
		selection.chapterIndex = reader.chapterIndex;
		selection.pageIndex = reader.pageIndex;
		HighlightStyle style = HighlightStyle.of(selection);
		for (int i = 0; i < rects.size(); i++)
			rects.getRect(i).highlight = style;
		reader.highlightStore.add(rects);
		reader.otherLayoutInfo.postInvalidate();
		if (reader.bookHighlights != null)
			reader.post(new HighlightInsertTask2(reader, selection));
	}

	/**
	 * Rectangles of the page area (left, top)-(right, bottom) from the script view.
	 */
	static PageRectList computeHighlights(ChapterView reader, int left, int top, int right, int bottom, boolean offsetEnabled) {
		// A synchronous query, so it returns an empty list when the script view has not loaded or
		// does not answer within a second.
		String result = reader.evaluateSync(String.format(Locale.US, "getRects(%d,%d,%d,%d)", left, top, right, bottom));
		if (result == null)
			return new PageRectList(reader);
		return new PageRectList(reader.unescapeJs(result), reader, offsetEnabled);
	}

	// ---- selection (SelectionController)

	public void startSelection() {
		selectionState.caretsVisible = true;
		// The carets are shown first; the host then gets the selection with one-pixel caret
		// rectangles.
		selectionState.invalidate();
		if (documentCallback != null)
			post(new SelectionStartRunnable(this, selectionHandler.selection,
					caretRect(selectionState.startMetrics()), caretRect(selectionState.endMetrics())));
	}

	public boolean hasSelection() {
		return selectionState.caretsVisible;
	}

	public void clearSelection() {
		selectionState.clear();
		clearSelections();
	}

	public void selectionCancelled() {
		clearSelection();
		if (documentCallback != null)
			documentCallback.selectionCancelled();
	}

	public void endSelection() {
		if (documentCallback != null && selectionHandler.selection != null)
			post(new SelectionEndRunnable(this, selectionHandler.selection,
					caretRect(selectionState.startMetrics()), caretRect(selectionState.endMetrics())));
	}

	/**
	 * The caret whose touch area holds the point, or null.
	 */
	public TouchArea findSegment(int px, int py) {
		for (int i = 0; i < selectionState.metrics.length; i++) {
			// Each caret gets a touch area placed at its margin point, and the first one that
			// holds the point wins.
			TouchArea area = new TouchArea();
			area.setPosition(selectionState.metrics[i].marginX, selectionState.metrics[i].marginY);
			if (area.contains(px, py))
				return area;
		}
		return null;
	}

	private PageRect caretRect(PageMetrics point) {
		PageRect rect = new PageRect();
		rect.pageIndex = pageIndex;
		rect.left = point.marginX;
		rect.right = point.marginX + 1;
		rect.top = point.marginY;
		rect.bottom = point.marginY + 1;
		return rect;
	}

	void clearSelections() {
		selectionHandler.selection = null;
		selectionHandler.highlights = null;
		// The page's own selection is removed too, not only the stored one.
		webView.evaluateJavascript("window.getSelection().removeAllRanges()", null);
	}

	/**
	 * After a redraw: the selection's text and rectangles are fetched again.
	 */
	void requestCaretPositions() {
		// Only refreshes while carets are visible.
		if (!selectionState.caretsVisible)
			return;
		selectionHandler.refresh();
		selectionState.postInvalidate();
	}

	// ---- search

	public void startSearch(String key) {
		searchKey = key;
		// A new search restarts the book-wide count; searchChapter restarts the chapter count.
		globalMatchIndex = 0;
		searchChapter();
	}

	void searchChapter() {
		if (searchKey == null)
			return;
		chapterMatchIndex = 0;
		webView.evaluateJavascript("findAll(" + quoteJs(searchKey) + ")", new SearchCallback(this));
	}

	void cancelSearch() {
		searchKey = null;
		chapterMatchIndex = 0;
		globalMatchIndex = 0;
	}

	SearchResult chapterResult() {
		SearchResult result = new SearchResult();
		// A summary record for the chapter rather than a match, carrying the running counts.
		result.text = "Search Finished";
		result.chapterIndex = chapterIndex;
		result.numberOfSearched = globalMatchIndex;
		result.numberOfSearchedInChapter = chapterMatchIndex;
		result.numberOfPagesInChapter = pageCount;
		result.numberOfChaptersInBook = book == null ? 0 : book.spine.size();
		return result;
	}

	/**
	 * Records "startIndex#####startOffset#####endOffset#####pageIndex#####path#####text#####tagName",
	 * each ended by "=====".
	 */
	ArrayList<SearchResult> parseSearchResults(String str) {
		ArrayList<SearchResult> results = new ArrayList<SearchResult>();
		// The text after the last "=====" and any record with fewer than 7 fields are skipped.
		for (String record : str.split("=====")) {
			String[] parts = record.split("#####");
			if (parts.length < 7)
				continue;
			SearchResult res = new SearchResult();
			res.startIndex = parseNumber(parts[0]);
			res.startOffset = parseNumber(parts[1]);
			res.endOffset = parseNumber(parts[2]);
			// A page index of "NaN" from the page is read as 0.
			res.pageIndex = parts[3].equals("NaN") ? 0 : parseNumber(parts[3]);
			res.path = parts[4];
			res.text = parts[5];
			res.tagName = parts[6].trim();
			res.chapterTitle = book == null ? null : book.getSpineTitle(chapterIndex);
			res.numberOfPagesInChapter = pageCount;
			res.numberOfChaptersInBook = book == null ? 0 : book.spine.size();
			// Position fractions are worked out as in updatePageInfo, but from the match's page
			// index.
			res.pagePositionInChapter = pageCount == 0 ? 0 : (double) res.pageIndex / pageCount;
			res.pagePositionInBook = res.numberOfChaptersInBook == 0 ? 0
					: (chapterIndex + res.pagePositionInChapter) / res.numberOfChaptersInBook;
			results.add(res);
		}
		return results;
	}

	static ArrayList<SearchResult> parseSearchResults(ChapterView reader, String str) {
		return reader.parseSearchResults(str);
	}

	// ---- zoom

	/**
	 * Zoom in percent above the chapter's own scale.
	 */
	public void zoomBy(int delta) {
		// The factor is relative to the current zoom. From 0, +20 gives 1.2; from 20, another +20
		// gives 140 / 120 ≈ 1.167, so the total scale stays (100 + zoomLevel) / 100.
		float factor = (100f + zoomLevel + delta) / (100f + zoomLevel);
		zoomLevel += delta;
		webView.zoomBy(factor);
	}

	// ---- geometry and information

	boolean isFirstChapter() {
		return chapterIndex == 0;
	}

	boolean isLastPage() {
		// With no book the view counts as being on the last page.
		return book == null || (chapterIndex >= book.spine.size() - 1 && pageIndex >= pageCount - 1);
	}

	boolean isFixedWidth() {
		// Either applyViewportMode or a fixed-layout book makes it true.
		return isFixedWidth || (book != null && book.fixedLayout);
	}

	public boolean isPortrait() {
		return getHeight() > getWidth();
	}

	/**
	 * Two pages side by side in landscape.
	 */
	public boolean isDoublePage() {
		// A square view also counts as double-page, since it is not taller than it is wide.
		return !isPortrait();
	}

	boolean isPaginated() {
		return hasPages;
	}

	boolean isImmersiveSupported() {
		return getOSVersion() >= Build.VERSION_CODES.KITKAT;
	}

	double getDPF() {
		return getResources().getDisplayMetrics().density;
	}

	double toDevicePixels(double cssPixels) {
		return cssPixels * getDPF();
	}

	/**
	 * Vertical page pixels to screen pixels, with the web view's current zoom.
	 */
	double toScreenPixels(double cssPixels) {
		// For example, 100 CSS pixels at density 2 with zoomLevel 20 give 240 screen pixels.
		return cssPixels * getDPF() * (100 + zoomLevel) / 100.0;
	}

	public int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The major version after "Chrome/" in the user agent, or -1.
	 */
	public int getWebViewVersion() {
		try {
			String userAgent = webView.getSettings().getUserAgentString();
			// Takes the digits between "Chrome/" and the next '.'. Any failure, such as a user
			// agent without that token, gives -1.
			int index = userAgent.indexOf("Chrome") + "Chrome".length() + 1;
			return Integer.parseInt(userAgent.substring(index, userAgent.indexOf('.', index)));
		} catch (Exception e) {
			return -1;
		}
	}

	void log(String message) {
		// Writes to the log only in debug builds, so showError and showNotice are silent
		// otherwise.
		if (PortUtil.isDebug())
			Log.w("EPub", message);
	}

	static void logMessage(ChapterView reader, String message) {
		reader.log(message);
	}
}
