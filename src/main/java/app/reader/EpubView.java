/*
 * Shows a fixed-layout EPUB book in a RelativeLayout. A main WebView holds one generated HTML page
 * whose numbered divs each carry iframes for one page, or for a two-page spread in spread mode. A
 * PageSlot list maps each div to the page indices it shows, and goToPage, loadPages and
 * scrollToPage fill the slots around the current page and bring one div to the front. In Curl mode
 * the WebView is drawn into curlBitmap, and that bitmap is cut into per-slot bitmaps that the
 * CurlView asks for through getPageBitmap. Separate hidden WebViews capture page bitmaps for a
 * cache listener and run a search that walks the spine one chapter at a time. currentPageIndex,
 * leftPage, rightPage and the slot list are shared by nearly every method, so the page-index
 * mapping in setPageIndex and toSlotIndex must stay consistent.
 */
package app.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * In spread mode a page index is a spine index, and odd indices are left pages. Otherwise
 * (isDoublePage) chapter c uses index 2c-1, so chapter 0 is -1 and chapter 3 is 5. getSpineItem
 * and toSpreadIndex convert such an index back to a chapter.
 */
public class EpubView extends RelativeLayout implements CurlGestureListener, MediaOverlayHost {
	Class contentListenerClass;
	/**
	 * Right-hand index saved by updateSpreadIndices together with curlStartIndex and
	 * slideStartIndex.
	 */
	int rightPageIndex;
	String htmlContent;
	Timer cacheTimer;
	/**
	 * Margin-to-content ratios set by computeLayout and handed once to the curl view through
	 * setMargins.
	 */
	public float pageMarginRatioX;
	Timer curlTimer;
	PageClickListener clickListener;
	public float topMarginRatio;
	public float pageMarginRatioY;
	PageMoveListener pageMovedListener;
	public float leftMarginRatio;
	/**
	 * Width of one div in CSS pixels, margins included; computeLayout sets it, and contentHeight
	 * is the matching height.
	 */
	public float contentWidth;
	public float contentHeight;
	/**
	 * Left and right members of the shown spread, as set by setPageIndex or spreadPageIndex; the
	 * opening spread is -1 and 0.
	 */
	private int leftPage;
	private int rightPage;
	private int renderDelay;
	/**
	 * Vertical WebView scroll saved by goToPage, so that scrollWebView can move horizontally
	 * without losing the vertical position.
	 */
	int scrollOffsetY;
	int captureDelay;
	PageInfo pendingPageInfo;
	int pageDelay;
	String pendingText;
	String pendingPath;
	boolean pageLoaded;
	public int bookId;
	boolean searchPending;
	int searchRunHits;
	int searchPageHits;
	int dragStartX;
	String searchQuery;
	boolean curlInProgress;
	Timer bringTimer;
	int searchChapterIndex;
	boolean bringTaskCancelled;
	boolean searchCancelled;
	ScriptBridge jsBridge;
	boolean searchPaused;
	int searchTotalPages;
	public EpubParser book;
	public String epubFileName;
	public String basePath;
	public CurlView curlView;
	boolean sequenceBasedMediaOverlay;
	public SelectionOverlay selectionOverlay;
	int savedOrientation;
	public EpubWebView webView;
	boolean rotationLocked;
	WebView searchWebView;
	private WebView measureWebView;
	private int startPageIndex;
	/**
	 * Target page index written just before pageChangeTask is posted.
	 */
	int pendingPageIndex;
	public ViewState viewState;
	private ContentLoader contentLoaderA;
	private ContentLoader contentLoaderB;
	private String cachePath;
	PageTurnMode pageTransition;
	boolean capturing;
	private ContentListener contentListener;
	String licenseKey;
	private ContentListener cacheContentListener;
	boolean licenseChecked;
	private EpubCallback contentProvider;
	boolean licenseValid;
	private EpubCallback cacheContentProvider;
	StateListener stateListener;
	public CacheListener cacheListener;
	public SelectionListener selectionListener;
	public HighlightListener highlightListener;
	/**
	 * Snapshots taken by updateSpreadIndices so reloadCurrentView can restore the page after the
	 * layout switches between spread and non-spread.
	 */
	int curlStartIndex;
	public SearchListener searchListener;
	int slideStartIndex;
	/**
	 * Sentinel that findChapterIndex returns when no spine path matches; isCurrentPage treats it
	 * as a match.
	 */
	final int noPageIndex;
	/**
	 * Initial and minimum viewport scales; buildPageHtml and updateViewportScale substitute them
	 * for INITIALSCALE and MINIMUMSCALE.
	 */
	private float pivotX;
	private float pivotY;
	public int topMargin;
	public int leftMargin;
	/**
	 * Width in CSS pixels of the page-edge stack image strips drawn at both outer page edges.
	 */
	private int stackWidth;
	ArrayList pagesToCache;
	private String leftPageUrl;
	private String rightPageUrl;
	private int maxCacheWidth;
	double curlQuality;
	boolean cacheStarted;
	TaskScheduler scheduler;
	public int screenMode;
	public int layoutMode;
	public boolean swipeEnabled;
	public int windowColor;
	public int backColor;
	int cacheRange;
	ContainerNode currentChapterContent;
	ContainerNode nextChapterContent;
	boolean hasContent;
	MediaOverlayPlayer mediaOverlay;
	private MediaOverlayListener mediaOverlayListener;
	/**
	 * Left page index of the shown spread, or -1 for the opening spread; setPageIndex keeps it
	 * equal to leftPage.
	 */
	public int currentPageIndex;
	public boolean initialized;
	private boolean pageRedraw;
	public float navigationAreaRatio;
	Bitmap stackImage;
	Bitmap centerImage;
	boolean stackVisible;
	boolean centerVisible;
	boolean clearing;
	boolean directRead;
	public double swipeSpeed;
	public String customScript;
	public String customStyle;
	public boolean selectionChanged;
	Timer refreshTimer;
	Highlight pendingHighlight;
	/**
	 * Number of hidden capture WebViews that createWebViews puts into webViewPool.
	 */
	int webViewCount;
	/**
	 * Load counter raised by each page turn and capped at curlMaxOffset; while it is at or above
	 * transitionThreshold, a curl drag is not started.
	 */
	double curlOffset;
	int timerInterval;
	double curlMaxOffset;
	double cachingTaskWeight;
	double forwardTransitionWeight;
	double backwardTransitionWeight;
	double curlCacheThreshold;
	double cacheTaskPauseThreshold;
	double normalDecreaseWeight;
	double transitionThreshold;
	boolean curlAllowed;
	/**
	 * Character table that indexedText reads by position, so its order must not change.
	 */
	String alphabet;
	String pagesCenterImagePath;
	String pagesStackImagePath;
	/**
	 * Hidden PageWebViews used to capture pages for the cache; getFreeWebView hands out the first
	 * idle one.
	 */
	ArrayList webViewPool;
	boolean autoScroll;
	public Handler handler;
	boolean needsRedraw;
	boolean layoutReady;
	boolean metricsApplied;
	boolean pageMeasured;
	boolean laidOut;
	public String centerImageData;
	public String stackImageData;
	final Handler loaderHandler;
	boolean adobeStyle;
	Handler pageHandler;
	Runnable pageChangeTask;
	/**
	 * One PageSlot per div in the generated page; the count is getPageCount at the time
	 * initPageSlots runs.
	 */
	ArrayList pageSlots;
	int maxCpuSpeed;
	int cpuCount;
	int cachedCount;
	int totalToCache;
	final Handler redrawHandler;
	boolean captureEnabled;
	Bitmap curlBitmap;
	/**
	 * Fraction of CSS size at which curl bitmaps are drawn; clampCurlQuality keeps it between 0.25
	 * and 0.5.
	 */
	double captureScale;
	long captureTimeMs;
	/**
	 * Index of the div last brought to the front; getDeltaY uses it to find that div's vertical
	 * offset.
	 */
	public int currentDiv;
	boolean useZIndex;
	boolean immersive;
	Highlight selectedHighlight;
	String selectedText;
	boolean cacheRebuilding;
	boolean configChanging;
	int layoutCount;
	boolean firstLayoutDone;
	public boolean optionsFound;
	boolean rawTextRequired;
	int focusDelay;
	boolean serverEnabled;
	String internalServerAddress;
	boolean slideEnabled;

	/**
	 * Sets every default first, then applies the arguments, and only then calls initView, because
	 * the child views read layoutMode, screenMode and webViewCount while they are built. The
	 * webViewCount argument replaces the placeholder value of 1 set above.
	 */
	public EpubView(Context context, int mode, int theme, int webViewCount) {
		super(context);
		noPageIndex = -10;
		pivotX = 0.5f;
		pivotY = 0.5f;
		topMargin = 0;
		leftMargin = 0;
		stackWidth = 12;
		pagesToCache = new ArrayList();
		leftPageUrl = "about:blank";
		rightPageUrl = "about:blank";
		maxCacheWidth = 256;
		curlQuality = 1.0;
		cacheStarted = false;
		scheduler = new TaskScheduler();
		screenMode = 0;
		layoutMode = 0;
		swipeEnabled = false;
		windowColor = Color.DKGRAY;
		backColor = Color.WHITE;
		cacheRange = 8;
		currentChapterContent = null;
		nextChapterContent = null;
		hasContent = false;
		mediaOverlay = null;
		mediaOverlayListener = null;
		currentPageIndex = -1;
		initialized = false;
		pageRedraw = false;
		navigationAreaRatio = 0.3f;
		stackImage = null;
		centerImage = null;
		stackVisible = true;
		centerVisible = true;
		clearing = false;
		directRead = false;
		// Same value that setSwipeSpeedForPageTransition falls back to when given a speed of zero
		// or less.
		swipeSpeed = 0.0010000000474974513;
		customScript = null;
		customStyle = null;
		selectionChanged = false;
		refreshTimer = null;
		pendingHighlight = null;
		this.webViewCount = 1;
		curlOffset = 0.0;
		timerInterval = 100;
		curlMaxOffset = 10.0;
		cachingTaskWeight = 0.33;
		forwardTransitionWeight = 3.0;
		backwardTransitionWeight = 3.0;
		curlCacheThreshold = 7.0;
		cacheTaskPauseThreshold = 1.5;
		normalDecreaseWeight = 0.20000000298023224;
		transitionThreshold = 8.0;
		curlAllowed = true;
		// indexedText picks characters from this string by position.
		alphabet = "qwertyuiopasdfghjklzxcvbnm./-?:=&";
		pagesCenterImagePath = null;
		pagesStackImagePath = null;
		webViewPool = new ArrayList();
		autoScroll = true;
		handler = new ReaderHandler(this);
		needsRedraw = false;
		layoutReady = true;
		metricsApplied = false;
		pageMeasured = false;
		laidOut = true;
		centerImageData = "";
		stackImageData = "";
		loaderHandler = new LoadHandler(this);
		adobeStyle = true;
		pageHandler = new Handler();
		pageChangeTask = new PageChangeTask(this);
		pageSlots = new ArrayList();
		maxCpuSpeed = -1;
		cpuCount = -1;
		cachedCount = 0;
		totalToCache = 0;
		redrawHandler = new LayoutCallback(this);
		captureEnabled = true;
		curlBitmap = null;
		captureScale = 0.25;
		captureTimeMs = 0L;
		currentDiv = 0;
		useZIndex = true;
		immersive = false;
		selectedHighlight = null;
		selectedText = "";
		cacheRebuilding = false;
		configChanging = false;
		layoutCount = 0;
		firstLayoutDone = false;
		optionsFound = false;
		rawTextRequired = false;
		focusDelay = 1000;
		serverEnabled = false;
		internalServerAddress = "";
		// Sets the render, capture and search delays before the arguments are applied.
		initDefaults();
		layoutMode = mode;
		screenMode = theme;
		this.webViewCount = webViewCount;
		initView();
	}

	/**
	 * Gives the wait in milliseconds before curl caching starts: 650 ms per prefetched page, or
	 * 800 on a low-end device, cut to 80% when isDoublePage. For example, five pages on a fast
	 * spread device give 3250 ms, and 2600 ms when not in spread mode.
	 */
	private int scaleWidth(int width) {
		int w = (isLowEndDevice() ? 800 : 650) * width;
		if (isDoublePage()) w = (int) (w * 0.8);
		return w;
	}

	/**
	 * Adds one forward turn's weight to the curl load. With the defaults (weight 3, cap 10) the
	 * load goes 0, 3, 6, 9 and then stops at 10; from 9 on it is above the threshold of 8, so
	 * further curl drags are refused.
	 */
	private void advanceCurlOffset() {
		curlOffset += forwardTransitionWeight;
		if (curlOffset > curlMaxOffset)
			curlOffset = curlMaxOffset;
	}

	/**
	 * Asks the cache listener for the bitmap of the chapter behind this page index. With no
	 * listener, or if the listener throws, the result is null and the caller falls back to the
	 * slot bitmap.
	 */
	private Bitmap getCachedBitmap(int index) {
		try {
			Bitmap bmp = null;
			if (cacheListener != null)
				bmp = cacheListener.getCachedBitmap(toSpreadIndex(index));
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Cancels any running cache timer before rebuilding the list of uncached chapters. If nothing
	 * is missing, the method returns without calling onCachingStarted or creating a timer.
	 * Otherwise CacheTask runs every 100 ms, starting after 200 ms.
	 */
	private void startCaching() {
		if (cacheTimer != null)
			cacheTimer.cancel();
		cacheTimer = null;
		cachedCount = 0;
		buildPagesToCache();
		totalToCache = pagesToCache.size();
		if (totalToCache == 0) return;
		if (cacheListener != null)
			cacheListener.onCachingStarted(totalToCache);
		cacheTimer = new Timer();
		cacheTimer.schedule(new CacheTask(this), 200, 100);
	}

	/**
	 * Supplies the curl view with a page image, and only in Curl mode. The first request builds
	 * curlBitmap, which also fills the slot bitmaps. In spread mode an even index is a right page
	 * and takes the slot's right half. The listener's cached bitmap wins over the slot bitmap when
	 * one exists.
	 */
	final Bitmap getPageBitmap(int index) {
		try {
			log("getPageBitmap for " + index);
			if (pageTransition != PageTurnMode.Curl) return null;
			if (curlBitmap == null || curlBitmap.isRecycled()) makePageBitmap();
			int slotIndex = findSlotForPage(index);
			// A page with no slot, or a slot index past the slot count, yields no image.
			if ((slotIndex < 0) || (slotIndex > (getPageCount() - 1))) return null;
			PageSlot slot = (PageSlot) pageSlots.get(slotIndex);
			Bitmap defaultBitmap = isSpreadMode() && index % 2 == 0 ? slot.rightBitmap : slot.leftBitmap;
			if (isSpreadMode()) {
				// Indices outside the spine use the slot bitmap and never query the cache
				// listener.
				if (index < 0) return defaultBitmap;
				else if (index > (book.spine.size() - 1)) return defaultBitmap;
			}
			Bitmap cached = getCachedBitmap(index);
			if (cached != null) return cached;
			return defaultBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stops the cache timer and reports the count left as totalToCache minus (cachedCount + 1);
	 * for example, 10 to cache with 4 captured reports 5.
	 */
	final void finishCaching() {
		if (cacheTimer != null)
			cacheTimer.cancel();
		cacheTimer = null;
		if (cacheListener != null)
			cacheListener.onCachingFinished(totalToCache - (cachedCount + 1));
	}

	/**
	 * Applies the stored highlights to both pages of a slot. The per-side flags in
	 * updateHighlightsForPage keep them from being added twice.
	 */
	final void refreshSlot(int slotIndex) {
		PageSlot slot = (PageSlot) pageSlots.get(slotIndex);
		updateHighlightsForPage(slot.leftPageIndex);
		if (isSpreadMode())
			updateHighlightsForPage(slot.rightPageIndex);
	}

	/**
	 * Lists each spine index that the cache listener does not yet hold. With no listener, isCached
	 * answers true for every index, so the list stays empty.
	 */
	private void buildPagesToCache() {
		if (book == null || book.spine == null)
			return;
		pagesToCache.clear();
		pagesToCache = new ArrayList();
		for (int i = 0; i < book.spine.size(); i++) {
			if (isCached(i)) continue;
			pagesToCache.add(new Integer(i));
		}
	}

	/**
	 * Highlights are applied once per side, tracked by the slot flags.
	 */
	private void updateHighlightsForPage(int index) {
		// findSlotForPage creates the slot list on first use. The slot found here must exist,
		// because a -1 result would make the get below fail.
		int slotIndex = findSlotForPage(index);
		PageSlot slot = (PageSlot) pageSlots.get(slotIndex);
		boolean isOdd = isOddPage(index);
		// An odd index, or any page when not in spread mode, is drawn in the left frame.
		if (isOdd && !slot.leftHighlighted) {
			applyHighlights(index);
			slot.leftHighlighted = true;
		}
		// In spread mode an even index is the right page, so its highlights go to the right frame.
		if (!isOdd && isSpreadMode() && !slot.rightHighlighted) {
			applyHighlights(index);
			slot.rightHighlighted = true;
		}
	}

	/**
	 * Number of page indices past the current one that loadPages prefills. In Curl mode the value
	 * is 5, or 8 when there are more than 7 slots; since getPageCount returns 7 in Curl mode, that
	 * gives 5. In other modes it is the slot count minus 6, so 6 or 14.
	 */
	private int getCacheAhead() {
		int numOfSpreads = getPageCount();
		int c = numOfSpreads - 6;
		if (pageTransition == PageTurnMode.Curl) {
			c = 5;
			if (numOfSpreads > 7) c = 8;
		}
		return c;
	}

	/**
	 * Central page change: records the scroll, sets leftPage, rightPage and currentPageIndex,
	 * clears a colored element, loads the slots, and charges one forward turn to the curl load.
	 * When not in spread mode, indices below -1 are raised to -1.
	 */
	final void goToPage(int index) {
		if (!isSpreadMode() && (index < -1)) index = -1;
		scrollOffsetY = webView.verticalScrollOffset();
		setPageIndex(index);
		restoreElementColor();
		loadPages(index);
		advanceCurlOffset();
		if (pageMovedListener != null) {
			pendingPageInfo = createPageInfo(index);
			// The page-moved listener receives its PageInfo 50 ms later on the UI thread, after
			// the slots have been assigned.
			new Handler().postDelayed(new PageMoveTask(this), 50);
		}
	}

	/**
	 * Number of page indices before the current one that loadPages prefills.
	 */
	private int getCacheBehind() {
		return 6;
	}

	/**
	 * Throws away every slot, bitmap and WebView cache entry, then loads the page again. Books
	 * that contain an options item skip this. Setting clearing and cacheRebuilding makes loadPages
	 * wait 1.5 times longer before the curl capture.
	 */
	final void reloadPages(int index) {
		if (hasOptions()) return;
		cacheRebuilding = true;
		pageSlots.clear();
		recycleBitmaps();
		clearing = true;
		webView.clearCache(true);
		webView.destroyDrawingCache();
		setPageIndex(index);
		goToPage(currentPageIndex);
	}

	/**
	 * Counts the entries in the CPU sysfs directory that CpuDirFilter accepts; any failure,
	 * including an unreadable directory, counts as a single CPU.
	 */
	private int getCpuCount() {
		try {
			return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter(this)).length;
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * Loads one chapter into the search WebView by its spine path with "-search" appended; the
	 * view state stays BUSY while the chapter is searched.
	 */
	private void searchChapter(int index) {
		setViewState(ViewState.BUSY);
		SpineItem item = (SpineItem) book.spine.get(index);
		loadSearchUrl(item.path + "-search");
	}

	final void placeholder() {
	}

	/**
	 * Before API 19: records the whole page as a Picture and draws it scaled into one bitmap tall
	 * enough for every div stacked vertically. For example, contentWidth 1280, contentHeight 800,
	 * 7 slots and scale 0.5 give a 640 by 2800 bitmap. An existing, unrecycled curlBitmap is
	 * reused.
	 */
	private void makeStaticPageBitmap() {
		if (curlBitmap != null && !curlBitmap.isRecycled()) return;
		try {
			captureScale = clampCurlQuality();
			Picture pic = webView.capturePicture();
			int picWidth = pic.getWidth();
			Bitmap tempCurlBitmap = Bitmap.createBitmap((int) (contentWidth * captureScale), (int) (contentHeight * getPageCount() * captureScale), Bitmap.Config.ARGB_8888);
			Canvas temp = new Canvas(tempCurlBitmap);
			float scale = (float) (contentWidth * captureScale / ((float) picWidth));
			temp.scale(scale, scale);
			pic.draw(temp);
			curlBitmap = tempCurlBitmap;
			fillSlotBitmaps();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * From API 19 on, draws the WebView itself into the stacked bitmap and times the draw.
	 * clampCurlQuality uses that time to lower the scale of the next capture.
	 */
	private void makeWebViewBitmap() {
		if (curlBitmap != null && !curlBitmap.isRecycled()) return;
		try {
			captureScale = clampCurlQuality();
			webView.getScale();
			int webWidth = webView.contentWidthValue();
			float wvh = contentHeight;
			getPageCount();
			log("makeWebViewBitmapForKitKat tries to make Bitmapt width : " + (int) (contentWidth * captureScale) + " height : " + (int) (contentHeight * getPageCount() * captureScale));
			Bitmap tempCurlBitmap = Bitmap.createBitmap((int) (contentWidth * captureScale), (int) (contentHeight * getPageCount() * captureScale), Bitmap.Config.ARGB_8888);
			Canvas temp = new Canvas(tempCurlBitmap);
			float ratio = (float) (contentWidth * captureScale / ((float) webWidth));
			temp.scale(ratio, ratio);
			long startTime = System.currentTimeMillis();
			webView.draw(temp);
			captureTimeMs = System.currentTimeMillis() - startTime;
			curlBitmap = tempCurlBitmap;
			fillSlotBitmaps();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the capture scale between 0.25 and 0.5. A requested quality of 1.0 becomes 0.5, and a
	 * previous capture that took 250 ms or more halves it to 0.25. Once halved, the value stays
	 * low on later calls.
	 */
	private double clampCurlQuality() {
		if (curlQuality > 0.5)
			curlQuality = 0.5;
		if (captureTimeMs >= 250)
			curlQuality *= 0.5;
		if (curlQuality < 0.25)
			curlQuality = 0.25;
		return curlQuality;
	}

	/**
	 * Cuts each slot's div out of curlBitmap, but only for slots whose left page is within two of
	 * leftPage; free slots marked -100 are skipped. In spread mode the cut is split into left and
	 * right halves.
	 */
	private void fillSlotBitmaps() {
		if (pageSlots == null || pageSlots.size() == 0) return;
		for (int i = 0; i < getPageCount(); i++) {
			PageSlot slot = (PageSlot) pageSlots.get(i);
			int pageIndex = slot.leftPageIndex;
			if (pageIndex < -1) continue;
			if ((pageIndex < (leftPage - 2)) || (pageIndex > (leftPage + 2)))
				continue;
			Bitmap bmp = cropSlotBitmap(curlBitmap, i);
			if (isSpreadMode()) {
				Bitmap leftBmp = leftHalf(bmp);
				Bitmap rightBmp = rightHalf(bmp);
				slot.leftBitmap = leftBmp;
				slot.rightBitmap = rightBmp;
			}
			else {
				slot.leftBitmap = bmp;
			}
		}
	}

	/**
	 * Picks the capture path by API level: a Picture before 19, a direct WebView draw from 19 on.
	 */
	final void makePageBitmap() {
		int sdk = getOSVersion();
		if (sdk < 19) makeStaticPageBitmap();
		else makeWebViewBitmap();
	}

	/**
	 * Rewrites the viewport meta tag of the loaded page so that new pivot scales take effect
	 * without reloading it.
	 */
	final void updateViewportScale() {
		String js = "document.getElementById('vp').setAttribute('content','initial-scale=INITIALSCALE; maximum-scale=2.0; minimum-scale=MINIMUMSCALE; target-densitydpi=device-dpi; user-scalable=yes');";
		js = js.replace("INITIALSCALE", Double.toString(pivotX));
		js = js.replace("MINIMUMSCALE", Double.toString(pivotY));
		runJavascript(js);
	}

	/**
	 * Keeps the generated page HTML in htmlContent and points the WebView at blank.html on the
	 * local main port.
	 */
	private void loadBlankPage() {
		String html = buildPageHtml();
		htmlContent = html;
		int serverPort = PortUtil.getMainPort();
		String url = String.format(Locale.US, "http://localhost:%d/blank.html", serverPort);
		webView.loadUrl(url);
	}

	/**
	 * Fills the template's placeholders with the sizes from computeLayout. In spread mode the
	 * width is both margins plus two pages: with margin 40 and page width 600, TOTALWIDTH is 1280,
	 * RIGHTPAGEX 640, RIGHTLAYERX 1240 and RIGHTSTACKX 1228. When not in spread mode there is one
	 * page, so TOTALWIDTH is 680 and RIGHTPAGEX 0. Both frame URLs are reset to about:blank, since
	 * assignSlotPages loads the real pages later.
	 */
	private String buildPageHtml() {
		leftPageUrl = "about:blank";
		rightPageUrl = "about:blank";
		String html = buildPageTemplate();
		if (!pageMeasured) {
			computeLayout();
			pageMeasured = false;
		}
		int margin = leftMargin;
		int pageWidth = book.viewportWidth;
		int leftRight = margin + pageWidth;
		int totalWidth = leftRight + pageWidth + margin;
		if (isDoublePage()) totalWidth = leftMargin + book.viewportWidth + margin;
		int rightPageX = leftMargin + pageWidth;
		int rightLayerX = leftMargin + pageWidth + pageWidth;
		if (isDoublePage()) {
			rightLayerX = leftMargin + book.viewportWidth;
			rightPageX = 0;
		}
		int topMarginValue = topMargin;
		int viewportHeight = book.viewportHeight;
		int rightStackX = rightLayerX - stackWidth;
		String stackPng = stackImageData;
		String centerPng = centerImageData;
		html = html.replace("INITIALSCALE", Double.toString(pivotX));
		html = html.replace("MINIMUMSCALE", Double.toString(pivotY));
		html = html.replace("ABSOLUTELEFTWIDTH", Integer.toString(book.viewportWidth));
		html = isDoublePage() ? html.replace("ABSOLUTERIGHTWIDTH", "0")
				: html.replace("ABSOLUTERIGHTWIDTH", Integer.toString(book.viewportWidth));
		html = html.replace("ABSOLUTEHEIGHT", Integer.toString(book.viewportHeight));
		html = html.replace("TOPMARGIN", Integer.toString(topMargin));
		html = html.replace("TOTALWIDTH", Integer.toString(totalWidth));
		html = html.replace("TOTALHEIGHT", Integer.toString(viewportHeight + topMarginValue + topMarginValue));
		html = html.replace("LEFTMARGIN", Integer.toString(leftMargin));
		html = html.replace("RIGHTPAGEX", Integer.toString(rightPageX));
		html = html.replace("RIGHTLAYERX", Integer.toString(rightLayerX));
		html = html.replace("RIGHTMARGIN", Integer.toString(margin));
		html = html.replace("BOTTOMY", Integer.toString(topMarginValue + viewportHeight));
		html = html.replace("BOTTOMMARGIN", Integer.toString(topMarginValue));
		html = html.replace("RIGHTSTACKX", Integer.toString(rightStackX));
		html = html.replace("PAGESCENTERX", Integer.toString(rightPageX - 30));
		html = html.replace("STACKWIDTH", Integer.toString(stackWidth));
		html = html.replace("left.xhtml", leftPageUrl);
		html = html.replace("right.xhtml", rightPageUrl);
		html = html.replace("CENTERPNG", centerPng);
		html = html.replace("STACKPNG", stackPng);
		// Colors are written as six uppercase hex digits with the alpha dropped, so Color.DKGRAY
		// becomes #444444.
		html = html.replace("WINDOWCOLOR", String.format(Locale.US, "#%06X", (0xFFFFFF & windowColor)));
		html = html.replace("BACKCOLOR", String.format(Locale.US, "#%06X", (0xFFFFFF & backColor)));
		for (int i = 0; i < getPageCount(); i++) {
			// In Curl mode, or without z-index switching, the divs are stacked down the page at
			// multiples of contentHeight so one bitmap can hold them all. Otherwise every div sits
			// at top 0, and bringDivToFront chooses the visible one.
			if (pageTransition == PageTurnMode.Curl || !useZIndex)
				html = html.replace("DIVPOS" + i, Integer.toString((int) (contentHeight * i)));
			else {
				html = html.replace("DIVPOS" + i, "0");
			}
		}
		return html;
	}

	/**
	 * Fits the page layout to the screen in CSS pixels, which are screen pixels divided by the
	 * scale of the hidden measuring WebView. If the screen is wider than the pages, the extra
	 * space becomes leftMargin; otherwise it becomes topMargin. pivotX is the scale that fits the
	 * padded content. For example, a 1280 by 800 screen at scale 1 with 600 by 800 pages in spread
	 * mode gives ratio 1.6 against 1.5, leftMargin 40 and scale 1. The 0.994 factor for scale 1 in
	 * landscape then makes it 0.994.
	 */
	private void computeLayout() {
		boolean isNexus5 = getModelName().contains("Nexus 5");
		int webViewWidth = webView.getWidth();
		int webViewHeight = webView.getHeight();
		int realWidth = getRealWidth();
		int realHeight = getRealHeight();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		int densityDpi = displayMetrics.densityDpi;
		float xdpi = displayMetrics.xdpi;
		float ydpi = displayMetrics.ydpi;
		double curScale = getCurrentScale();
		double dpr = measureWebView.getScale();
		int screenWidth = (int) ((float) realWidth / dpr);
		int screenHeight = (int) ((float) realHeight / dpr);
		int pageWidth = book.viewportWidth;
		int pageHeight = book.viewportHeight;
		double screenRatio = (float) screenWidth / (float) screenHeight;
		double fullWidthRatio = pageWidth * 2 / (float) pageHeight;
		double halfWidthRatio = (float) pageWidth / (float) pageHeight;
		int totalPageWidth;
		// The spread is two page widths; when not in spread mode only one page is laid out.
		if (!isDoublePage())
			totalPageWidth = book.viewportWidth * 2;
		else
			totalPageWidth = book.viewportWidth;
		if (isDoublePage())
			fullWidthRatio = halfWidthRatio;
		if (!isPortrait()) {
			float scale;
			if (screenRatio >= fullWidthRatio) {
				topMargin = 0;
				leftMargin = (int) (((float) pageHeight * screenRatio - (float) totalPageWidth) / 2.0);
				scale = (float) screenWidth / (leftMargin * 2 + totalPageWidth);
			}
			else {
				leftMargin = 0;
				topMargin = ((int) (totalPageWidth / screenRatio) - pageHeight) / 2;
				scale = (float) screenHeight / (topMargin * 2 + pageHeight);
			}
			pivotX = scale;
			if (getOSVersion() < Build.VERSION_CODES.KITKAT) pivotY = 0.1f;
		}
		if (isPortrait()) {
			if (screenRatio >= halfWidthRatio) {
				topMargin = 0;
				leftMargin = (int) ((screenRatio * (float) pageHeight - (float) totalPageWidth) / 2.0);
				pivotX = (float) screenHeight / (float) pageHeight;
			} else {
				leftMargin = 0;
				topMargin = ((int) (totalPageWidth / screenRatio) - pageHeight) / 2;
				pivotX = (float) screenWidth / (float) pageWidth;
			}
			if (isDoublePage()) pivotY = pivotX;
			else if (getOSVersion() < Build.VERSION_CODES.KITKAT) pivotY = 0.1f;
		}
		pageMarginRatioX = (float) leftMargin / (leftMargin * 2 + totalPageWidth);
		leftMarginRatio = pageMarginRatioX;
		topMarginRatio = (float) topMargin / (book.viewportHeight + topMargin * 2);
		pageMarginRatioY = topMarginRatio;
		// The curl view receives its margins only once, until refreshLayout or openBookPublic
		// clears metricsApplied.
		if (!metricsApplied) {
			curlView.setMargins(leftMarginRatio, pageMarginRatioY, leftMarginRatio, pageMarginRatioY);
			metricsApplied = true;
		}
		if (!isPortrait() && getOSVersion() < Build.VERSION_CODES.KITKAT)
			pivotX = pivotY;
		// From KitKat on, the minimum scale equals the initial scale, so the user cannot zoom out
		// past the fitted page.
		if (getOSVersion() >= Build.VERSION_CODES.KITKAT) pivotY = pivotX;
		float fixedScale = 1;
		if (dpr == 1 && !isPortrait()) fixedScale = 0.994f;
		pivotY *= fixedScale;
		pivotX *= fixedScale;
		// These sizes drive the div positions, the bitmap crops and the curl mapping, so every one
		// of those depends on this method having run.
		contentWidth = leftMargin * 2 + totalPageWidth;
		contentHeight = topMargin * 2 + book.viewportHeight;
		log("dpr " + dpr + " screenWidth " + screenWidth + " screenHeight " + screenHeight);
	}

	/**
	 * Steps back one spread (two indices); nothing happens below the opening spread at -1.
	 */
	private void previousPage() {
		int pageIndex = currentPageIndex - 2;
		if (pageIndex < -1) return;
		goToPage(pageIndex);
	}

	/**
	 * Steps forward one spread; nothing happens when the target is past the last index from
	 * getSpreadCount.
	 */
	private void nextPage() {
		int pageIndex = currentPageIndex + 2;
		if (pageIndex > (getSpreadCount() - 1)) return;
		goToPage(pageIndex);
	}

	/**
	 * Rebuilds the page from scratch: slots and bitmaps are dropped, the WebView is reset, and the
	 * blank page is loaded. ReloadTask runs 400 ms later, after that page has had time to load.
	 */
	final void startPage() {
		pageSlots.clear();
		recycleBitmaps();
		clearing = true;
		pageLoaded = true;
		webView.reset();
		loadBlankPage();
		new Handler().postDelayed(new ReloadTask(this), 400);
	}

	/**
	 * Same rebuild as startPage, but first restores currentPageIndex from the snapshot taken by
	 * updateSpreadIndices, choosing the snapshot that matches the new layout. ViewportTask follows
	 * after 400 ms.
	 */
	final void reloadCurrentView() {
		pageSlots.clear();
		recycleBitmaps();
		clearing = true;
		pageLoaded = true;
		webView.reset();
		loadBlankPage();
		if (isDoublePage()) {
			currentPageIndex = curlStartIndex;
			if (currentPageIndex < -1)
				currentPageIndex = -1;
		}
		else {
			currentPageIndex = slideStartIndex;
		}
		new Handler().postDelayed(new ViewportTask(this), 400);
	}

	/**
	 * Turns the stack and center images into data URIs before the template is built, because the
	 * template embeds them inline.
	 */
	private void loadViewportPage() {
		encodeCenterImage();
		encodeStackImage();
	}

	/**
	 * Resets the per-chapter hit count and runs findAll in the chapter already loaded into the
	 * search WebView; SearchResultCallback receives the result.
	 */
	final void continueSearch() {
		searchRunHits = 0;
		// the query is placed inside a single-quoted script literal
		String query = searchQuery == null ? null : searchQuery.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		String js = String.format(Locale.US, "findAll('%s')", query);
		searchWebView.evaluateJavascript(js, new SearchResultCallback(this));
	}

	/**
	 * Clears the pause and cancel flags and moves straight on to the next chapter.
	 */
	private void stopSearch() {
		searchPaused = false;
		searchCancelled = false;
		searchNextChapter();
	}

	/**
	 * Posts a summary result for the last chapter searched and releases the orientation that
	 * startSearch locked, unless the host locked rotation.
	 */
	private void finishSearch() {
		searchPaused = false;
		searchCancelled = false;
		searchRunHits = 0;
		SearchResult ret = buildSearchResult();
		if (searchListener != null)
			new Handler().post(new SearchFinishedTask(this, ret));
		if (!rotationLocked) applyOrientationLock();
	}

	/**
	 * Drives the chapter-by-chapter search. The run finishes at the end of the spine or when
	 * paused. A cancel leaves searchPending set so that resumeSearch can finish the run. Otherwise
	 * the next chapter is loaded. Because of the post-increment, searchChapterIndex is one past
	 * the chapter being searched, which is why the result builders subtract 1.
	 */
	private void searchNextChapter() {
		if ((searchChapterIndex == book.spine.size()) || searchPaused) {
			finishSearch();
			return;
		}
		if (searchCancelled) {
			searchPaused = false;
			searchCancelled = false;
			searchPending = true;
			return;
		}
		searchChapter(searchChapterIndex++);
	}

	/**
	 * Summary entry that marks the end of a search; its chapter is the last one searched.
	 */
	final SearchResult buildSearchResult() {
		SearchResult ret = new SearchResult();
		ret.text = "Search Finished";
		ret.chapterIndex = searchChapterIndex - 1;
		ret.chapterTitle = book.getSpineTitle(ret.chapterIndex);
		ret.numberOfSearched = searchPageHits;
		ret.numberOfSearchedInChapter = searchRunHits;
		return ret;
	}

	/**
	 * Splits an index into its spread and stores both members in leftPage and rightPage as a side
	 * effect. For example, 3 gives 3 and 4, 4 also gives 3 and 4, and -1 gives -1 and 0. The flag
	 * selects which member is returned.
	 */
	private int spreadPageIndex(int index, boolean isSpreadPageIndex) {
		if (index % 2 == 1) {
			leftPage = index;
			rightPage = index + 1;
		}
		else {
			leftPage = index - 1;
			rightPage = index;
		}
		if (index == -1) {
			leftPage = -1;
			rightPage = 0;
		}
		return isSpreadPageIndex ? leftPage : rightPage;
	}

	/**
	 * Cuts the page area of div i out of the stacked bitmap, without margins, at the capture
	 * scale. With contentHeight 800, margin 40, pages 1200 wide and scale 0.5, slot 2 starts at
	 * (20, 800) and is 600 by 400.
	 */
	private Bitmap cropSlotBitmap(Bitmap src, int pageIndex) {
		float height = contentHeight;
		int slotWidth = (int) (contentWidth - leftMargin * 2);
		int slotHeight = (int) (height - topMargin * 2);
		int x = leftMargin;
		int y = (int) (pageIndex * height) + topMargin;
		return cropBitmap(src, (int) (x * captureScale), (int) (y * captureScale),
				(int) (slotWidth * captureScale), (int) (slotHeight * captureScale));
	}

	/**
	 * Draws a Picture into a bitmap of its own size, for pre-KitKat capture.
	 */
	private Bitmap pictureToBitmap(Picture picture) {
		PictureDrawable pd = new PictureDrawable(picture);
		Bitmap bmp = Bitmap.createBitmap(pd.getIntrinsicWidth(),
				pd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawPicture(pd.getPicture());
		return bmp;
	}

	/**
	 * Looks for a stored highlight in the page's chapter whose four coordinates all match exactly.
	 * With no highlight listener, or no match, the result is null.
	 */
	private Highlight findHighlight(int pageIndex, int startIndex,
			int startOffset, int endIndex, int endOffset) {
		if (highlightListener == null)
			return null;
		HighlightList list = highlightListener.getHighlightsForChapter(toSpreadIndex(pageIndex));
		for (int i = 0; i < list.size(); i++) {
			Highlight hl = list.get(i);
			if (startIndex == hl.startIndex && endIndex == hl.endIndex
					&& startOffset == hl.startOffset && endOffset == hl.endOffset)
				return hl;
		}
		return null;
	}

	/**
	 * Returns the text between the first s1 and the first s2, or null for a null or empty
	 * argument. Both markers are expected in s, with s1 before s2.
	 */
	private String substringBetween(String s, String s1, String s2) {
		if (s == null || s.length() == 0)
			return null;
		if (s1 == null || s1.length() == 0)
			return null;
		if (s2 == null || s2.length() == 0)
			return null;
		int j;
		int k;
		j = s.indexOf(s1);
		k = s.indexOf(s2);

		return s.substring(j + s1.length(), k);
	}

	/**
	 * Adds an arbitrary weight to the curl load with the same cap as advanceCurlOffset.
	 */
	void addCurlOffset(double d) {
		curlOffset += d;
		if (curlOffset > curlMaxOffset)
			curlOffset = curlMaxOffset;
	}

	/**
	 * Synthetic ACTION_DOWN fed to the curl view; it starts a programmatic page curl.
	 */
	private void sendTouchDown(int x, int y) {
		MotionEvent event = createTouchEvent(x, y, 0);
		curlView.processTouchEvent(event);
	}

	/**
	 * Loads one chapter into a capture WebView. The main port in the chapter URL is swapped for
	 * the alternate port, so the request is served by the second content loader. pendingPage
	 * records which page the capture belongs to.
	 */
	void loadPageIntoView(int index, PageWebView pageWebView) {
		capturing = true;
		String pageUrl = ((SpineItem) book.spine.get(index)).path;
		int port1 = PortUtil.getMainPort();
		int port2 = PortUtil.getAltPort();
		String url = pageUrl.replace(String.format(Locale.US, ":%d/", port1), String.format(Locale.US, ":%d/", port2));
		pageWebView.reset();
		pageWebView.pendingPage = index;
		pageWebView.loadUrl(url);
	}

	/**
	 * Does nothing when either the file name or the base path is empty. The order of steps
	 * matters: the book is parsed and posted first, parseViewport sets the page size that
	 * computeLayout needs, and the images are encoded before any template is built. The curl timer
	 * then starts and InitTask runs in the background. An exception from loadAndPost propagates to
	 * openBookPublic.
	 */
	private void openBook() {
		if (epubFileName.isEmpty() || basePath.isEmpty())
			return;
		if (basePath.endsWith("/"))
			basePath = basePath.substring(0, basePath.length() - 1);
		book = new EpubParser(getContext(), directRead);
		if (serverEnabled) {
			book.useLocalAddressAsHost();
		}
		if (!internalServerAddress.isEmpty()) {
			book.setHost(internalServerAddress);
		}
		book.fileName = epubFileName;
		book.baseUrl = basePath;
		try {
			book.loadAndPost(PortUtil.getMainPort());
		}
		catch (Exception localException) {
			throw localException;
		}
		// A manifest entry whose href contains this marker sets optionsFound, and from then on
		// reloadPages does nothing.
		for (int i = 0; i < book.manifest.size(); i++) {
			ManifestItem manifestItem = (ManifestItem) book.manifest.get(i);
			if (manifestItem.href.toLowerCase().contains("palaoo_options"))
				optionsFound = true;
		}
		if (hasOptions()) {
			for (int i = 0; i < book.spine.size(); i++) {
				SpineItem spineItem = (SpineItem) book.spine.get(i);
			}
		}
		parseViewport();
		createCacheDir();
		loadViewportPage();
		initMediaOverlay();
		startCurlTimer();
		new InitTask(this).execute(new Void[] { null, null });
	}

	/**
	 * Flips a bitmap horizontally through a -1 x scale.
	 */
	Bitmap mirrorBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.setScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	void sendTouchMove(int x, int y) {
		MotionEvent event = createTouchEvent(x, y, MotionEvent.ACTION_MOVE);
		curlView.processTouchEvent(event);
	}

	void sendTouchUp(int x, int y) {
		MotionEvent event = createTouchEvent(x, y, 1);
		curlView.processTouchEvent(event);
	}

	/**
	 * From Honeycomb on, the WebView setting hides the zoom buttons. On older versions the private
	 * zoom controller field is replaced by reflection with one whose controls are hidden; failures
	 * are only logged.
	 */
	private void hideZoomControls(WebView browser) {
		if (getOSVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			browser.getSettings().setDisplayZoomControls(false);
			return;
		}
		try {
			Field mField = WebView.class.getDeclaredField("mZoomButtonsController");
			mField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(browser);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mField.set(browser, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the page size from the viewport meta of the first spine item, written as "width=W,
	 * height=H". For example, "width=1200, height=1600" gives 1200 by 1600 and an aspect ratio of
	 * 0.75. Fractional values are truncated. Entity expansion is turned off for the parse.
	 */
	private void parseViewport() {
		try {
			SpineItem item = getPageItem(0);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			Document doc = factory.newDocumentBuilder().parse(item.path);
			NodeList metaNodeList = doc.getElementsByTagName("meta");
			for (int k = 0; k < metaNodeList.getLength(); k++) {
				Node node = metaNodeList.item(k);
				String name;
				try {
					name = node.getAttributes().getNamedItem("name").getNodeValue();
				}
				catch (Exception e) {
					continue;
				}
				if (!name.isEmpty() && name.equals("viewport")) {
					String content;
					try {
						content = node.getAttributes().getNamedItem("content").getNodeValue();
					}
					catch (Exception e) {
						continue;
					}
					// Splits the content on commas, and each pair on '='; names are matched
					// without regard to case.
					String[] pair = content.split(",");
					for (int j = 0; j < pair.length; j++) {
						String[] pair1 = pair[j].split("=");
						pair1[0] = pair1[0].trim();
						pair1[1] = pair1[1].trim();
						if (pair1[0].equalsIgnoreCase("width"))
							book.viewportWidth = (int) Double.parseDouble(pair1[1]);
						else if (pair1[0].equalsIgnoreCase("height"))
							book.viewportHeight = (int) Double.parseDouble(pair1[1]);
					}
				}
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		// Without a numeric width and height on page 1 (a reflowable book) the view's own size in
		// CSS pixels stands in for the page size.
		if (book.viewportWidth <= 0 || book.viewportHeight <= 0) {
			float density = getResources().getDisplayMetrics().density;
			book.viewportWidth = (int) (getWidth() / density);
			book.viewportHeight = (int) (getHeight() / density);
		}
		// The aspect ratio is computed even from the fallback size, so it is never left unset.
		book.aspectRatio = (double) book.viewportWidth / book.viewportHeight;
	}

	/**
	 * Left half of a bitmap; with an odd width, the halves from leftHalf and rightHalf both use
	 * the rounded-down width.
	 */
	private Bitmap leftHalf(Bitmap bitmap) {
		return cropBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
	}

	/**
	 * Pre-KitKat capture of a whole page through capturePicture; returns null on failure.
	 */
	private Bitmap captureLegacy(WebView page) {
		if (page == null) return null;
		try {
			return pictureToBitmap(page.capturePicture());
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Recolors a highlight in place through the frame's changeHighlight. The left or right frame
	 * is chosen from the slot index of the highlight's chapter. The listener is told after the
	 * script has been sent.
	 */
	private void updateHighlight(Highlight hl) {
		String color = toHexColor(hl.color);
		String isNote = hl.isNote ? "true" : "false";
		boolean isLeft = isOddPage(toSlotIndex(hl.chapterIndex));
		String command = String.format(Locale.US, "changeHighlight(%d,%d,%d,%d,\"#%s\",\"%s\")", hl.startIndex,
				hl.startOffset, hl.endIndex, hl.endOffset, color, isNote);
		String js = isLeft ? "execute('" + command + "',true);" : "execute('" + command + "',false);";
		webView.evaluateJavascript(js, null);
		if (highlightListener != null)
			highlightListener.onHighlightUpdated(hl);
	}

	/**
	 * Number of divs and slots: 12 up to KitKat, 20 after it, and 7 in Curl mode or on a low-end
	 * device. Its first call also fills the cached CPU data through isLowEndDevice.
	 */
	private int getPageCount() {
		int count = getOSVersion() <= Build.VERSION_CODES.KITKAT ? 12 : 20;
		count = pageTransition == PageTurnMode.Curl || isLowEndDevice() ? 7 : count;
		isDoublePage();
		isLowEndDevice();
		return count;
	}

	private Bitmap rightHalf(Bitmap bitmap) {
		int width = bitmap.getWidth() / 2;
		int height = bitmap.getHeight();
		return cropBitmap(bitmap, bitmap.getWidth() / 2, 0, width, height);
	}

	/**
	 * KitKat and later: draws the page at 1/scale into a bitmap of the book's viewport size, so
	 * the bitmap has the page's CSS size regardless of zoom.
	 */
	private Bitmap captureKitKat(WebView page) {
		if (page == null)
			return null;
		try {
			float scale = page.getScale();
			Bitmap bitmap = Bitmap.createBitmap(book.viewportWidth,
					book.viewportHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			float f = 1.0f / scale;
			canvas.scale(f, f);
			page.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Default delays: 100 ms for rendering, 3000 ms for capture, 500 ms for search paging.
	 */
	private void initDefaults() {
		renderDelay = 100;
		captureDelay = 3000;
		pageDelay = 500;
		isDebuggerAttached();
	}

	/**
	 * Chooses the capture method by API level, as makePageBitmap does.
	 */
	private Bitmap captureBitmap(WebView page) {
		int sdk = getOSVersion();
		if (sdk < 19)
			return captureLegacy(page);
		else
			return captureKitKat(page);
	}

	/**
	 * Checks the key's format: 19 characters, dashes at positions 4, 9 and 14, and four hex
	 * groups, each of which must pass its own modulus test. Any failure leaves licenseValid false.
	 * licenseChecked is set first, so isLicenseValid does not repeat the check even after a
	 * failure. A key with a space at position 4, for example, stops at the second dash check.
	 */
	private boolean validateLicense() {
		licenseChecked = true;
		licenseValid = false;
		String key = licenseKey;
		if (key == null)
			return false;
		if (key.length() != 19)
			return false;
		// AAAA-BBBB-CCCC-DDDD
		if (licenseKey.charAt(4) != '-')
			return false;
		if (licenseKey.charAt(9) != '-')
			return false;
		if (licenseKey.charAt(14) != '-')
			return false;
		String part1 = licenseKey.substring(0, 4);
		String part2 = licenseKey.substring(5, 9);
		String part3 = licenseKey.substring(10, 14);
		String part4 = licenseKey.substring(15, 19);
		int value1 = parseHex(part1);
		int value2 = parseHex(part2);
		int value3 = parseHex(part3);
		int value4 = parseHex(part4);
		if (value1 == -1)
			return false;
		if (value2 == -1)
			return false;
		if (value3 == -1)
			return false;
		if (value4 == -1)
			return false;
		if (value1 % 1277 != 1)
			return false;
		if (value2 % 2087 != 3)
			return false;
		if (value3 % 2837 != 1)
			return false;
		if (value4 % 3323 > 5)
			return false;
		licenseValid = true;
		return licenseValid;
	}

	/**
	 * Builds colon-joined key=value fields describing the device, OS level, application, license
	 * key and book title. It reads book.title, so it must run after openBook.
	 */
	private String buildDeviceInfo() {
		String manufaturer = "device=" + getDeviceName();
		String model = "model=" + getModelName();
		String osVersion = String.format(Locale.US, "os=%d", getOSVersion());
		String application = "application=" + getApplicationName();
		String key = "key=" + licenseKey;
		String level = "skyepub fix=" + BuildInfo.getVersion();
		String title = "title=" + book.title;
		String str = ("platform=Android:" + manufaturer) + ":" + model + ":" + osVersion;
		str += (":" + level) + ":" + key + ":" + application + ":" + title;
		return str + ":format=fixed";
	}

	/**
	 * Sends the encoded device info in one GET with a 300 ms connect and 500 ms read timeout. The
	 * URL is the host from the stats.url system property, or from indexedText(0) when the property
	 * is absent, followed by "01", the path from indexedText(1), and the signed info. The call
	 * runs on the calling thread, which works only because initView permits network on the thread
	 * policy. Every failure is ignored.
	 */
	final void sendStatsRequest() {
		try {
			new DefaultHttpClient();
			String infoString = buildDeviceInfo();
			String signedInfo = UrlSigner.getInstance().encode(infoString);
			// the setting stats.url points the request at this machine in runs and tests
			String hostName = System.getProperty("stats.url", indexedText(0));
			String patchName = indexedText(1);
			String fullUrl = hostName + "01" + patchName + signedInfo;
			HttpGet get = new HttpGet(fullUrl);
			BasicHttpParams basicHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(basicHttpParams, 300);
			HttpConnectionParams.setSoTimeout(basicHttpParams, 500);
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
			defaultHttpClient.execute(get);
		}
		catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Reads the cpu0 frequency statistics, where each line is "<kHz> <time>". Among frequencies
	 * with nonzero time it takes the highest and divides it by 1000 to get MHz; for example,
	 * "1512000 340" gives 1512. If the file cannot be read, or no frequency was ever used, the
	 * result stays -1.
	 */
	public static int getMaxCPUSpeed() {
		int maxSpeed = -1;
		try {
			RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");
			String line = "";
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.split("\\s+");
				assert (tokens.length == 2);
				int nTime = Integer.parseInt(tokens[1]);
				if (nTime > 0) {
					int speed = Integer.parseInt(tokens[0]);
					speed /= 1000;
					maxSpeed = speed > maxSpeed ? speed : maxSpeed;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return maxSpeed;
	}

	/**
	 * Handles a highlight tap that the page script reports as a query-style string. The start and
	 * end offsets find the stored highlight, with both element indices taken as 0. On a match the
	 * listener gets the highlight and two 50 by 30 rects at the last touch point; with no match
	 * nothing happens.
	 */
	void handleHighlightRequest(String params) {
		int startOffset = (int) Double.parseDouble(substringBetween(params, "startOffset=", "&endIndex"));
		int endOffset = (int) Double.parseDouble(substringBetween(params, "endOffset=", "&color"));
		int color = Integer.parseInt(substringBetween(params, "color=", "&isNote").replaceFirst("#", ""), 16);
		String notes = substringBetween(params, "isNote=", "&endhighlight");
		boolean isNote = Boolean.parseBoolean("true");
		boolean isLeft = webView.isTouchEnabled();
		Highlight hl = findHighlight(spreadPageIndex(currentPageIndex, isLeft), 0, startOffset, 0, endOffset);
		if (hl == null)
			return;
		selectedHighlight = hl;
		int x = webView.lastX;
		int y = webView.lastY;
		Rect one = new Rect();
		one.left = x;
		one.top = y;
		one.right = x + 50;
		one.bottom = y + 30;
		Rect two = new Rect();
		two.left = x;
		two.top = y;
		two.right = x + 50;
		two.bottom = y + 30;
		if (highlightListener != null)
			highlightListener.onHighlightHit(selectedHighlight, x, y, one, two);
	}

	/**
	 * Length of the page index space: twice the spine size when not in spread mode, otherwise the
	 * spine size. As a side effect the curl view learns whether that count is even; for example, 9
	 * chapters when not in spread mode give 18, which is even.
	 */
	final int getSpreadCount() {
		int sz = isDoublePage() ? book.spine.size() * 2 : book.spine.size();
		curlView.evenPageCount = sz % 2 == 0;
		return sz;
	}

	void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replaces the main WebView with a new one that fills the layout, has JavaScript on and
	 * exposes the bridge under the bridge's own tag. Wide viewport and overview mode let the
	 * generated viewport meta control the scale, and page caching is off. Id 101 and
	 * pageController link it back to this view.
	 */
	private void initMainWebView() {
		if (webView != null) {
			removeView(webView);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webView = new EpubWebView(getContext());
		webView.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.width = -1;
		params.height = -1;
		webView.setId(101);
		WebPageClient webPageClient = new WebPageClient(this);
		webPageClient.setListener(this);
		ChromeClient webChromeClient = new ChromeClient(this);
		webView.setWebViewClient(webPageClient);
		webView.setWebChromeClient(webChromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		jsBridge = new ScriptBridge(this);
		webView.addJavascriptInterface(jsBridge, jsBridge.getTag());
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAppCacheEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setBackgroundColor(0x555555);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setOnLongClickListener(new LongPressListener(this));
		if (getOSVersion() > Build.VERSION_CODES.JELLY_BEAN)
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		hideZoomControls(webView);
		webView.pageController = this;
		bringChildToFront(webView);
		addView(webView);
	}

	/**
	 * Finds a chapter by substring match of its path against the spine; the first match wins. ".."
	 * sequences are removed from the name first. An empty name gives -1 and a missing one gives
	 * noPageIndex. When not in spread mode the chapter becomes its page index, so a match at spine
	 * index 2 returns 3.
	 */
	int findChapterIndex(String chapterName) {
		chapterName = sanitizePath(chapterName);
		if (chapterName == null || chapterName.isEmpty()) return -1;
		int index = noPageIndex;
		for (int i = 0; i < book.spine.size(); i++) {
			SpineItem item = (SpineItem) book.spine.get(i);
			if (item.path.contains(chapterName)) {
				index = i;
				break;
			}
		}
		if (isDoublePage() && index != noPageIndex) index = (index * 2) - 1;
		return index;
	}

	/**
	 * Hidden WebView whose scale computeLayout and getCurrentScale read as the device pixel ratio.
	 */
	private void initMeasureWebView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		measureWebView = new WebView(getContext());
		measureWebView.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.width = 100;
		params.height = 200;
		measureWebView.setId(109);
		measureWebView.getSettings().setLoadWithOverviewMode(true);
		measureWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		measureWebView.getSettings().setUseWideViewPort(true);
		measureWebView.getSettings().setBuiltInZoomControls(true);
		measureWebView.setScrollbarFadingEnabled(true);
		addView(measureWebView);
		measureWebView.setVisibility(View.INVISIBLE);
	}

	/**
	 * True when the chapter maps to the current page or the one after it, and also when it is not
	 * found at all.
	 */
	boolean isCurrentPage(String pageName) {
		int pageIndex = findChapterIndex(pageName);
		boolean notFound = pageIndex == noPageIndex;
		return ((pageIndex == currentPageIndex) || (pageIndex == currentPageIndex + 1)) ? true : notFound;
	}

	/**
	 * Converts the WebView's scroll offsets into the rectangle the curl view should show. The
	 * front div's vertical offset (getDeltaY) is taken out of y first. The horizontal range is
	 * normalized so that the full scroll width spans twice the aspect ratio, and the rectangle is
	 * centered on the scroll position.
	 */
	private void updateCurlPosition() {
		float aspect = (float) getWidth() / getHeight();
		float scale = webView.getScale();
		int x = webView.horizontalScrollOffset();
		int y = (int) (webView.verticalScrollOffset() - getDeltaY() * webView.getScale());
		int scrollableWidth = webView.horizontalScrollRange();
		webView.verticalScrollRange();
		float viewHeight = contentHeight * scale;
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		float screenRatio = aspect / (contentWidth / contentHeight);
		float leftOffset = (float) (scrollableWidth / 2) - screenWidth / 2;
		float topOffset = viewHeight / 2.0f - screenHeight / 2;
		float widthInPixels = scrollableWidth;
		float doubleAspect = aspect * 2.0f;
		float top = -(screenRatio * 2.0f) * ((y - topOffset) / viewHeight);
		float widthRatio = screenWidth / widthInPixels;
		float width = doubleAspect * widthRatio;
		float left = (x - leftOffset) / widthInPixels * doubleAspect - width / 2.0f;
		float halfHeight = widthRatio * 2.0f / 2.0f;
		curlView.setVisibleRect(left, width + left, top - halfHeight, top + halfHeight);
	}

	/**
	 * Fills the capture pool with webViewCount hidden WebViews.
	 */
	private void createWebViews() {
		for (int i = 0; i < webViewCount; i++)
			addHiddenWebView();
	}

	/**
	 * Opens a link in whichever app handles ACTION_VIEW; the context must be able to start
	 * activities.
	 */
	void openExternalUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);
	}

	/**
	 * Stores the center image as a data URI for the CENTERPNG placeholder; without an image the
	 * previous value stays.
	 */
	private void encodeCenterImage() {
		if (centerImage != null)
			centerImageData = encodeBitmap(centerImage);
	}

	/**
	 * Adds a 1 by 2 pixel capture WebView at the center of the layout with a software layer and
	 * long press turned off, and puts it in the pool. Id 108 is shared by every pool view.
	 */
	private void addHiddenWebView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		WebView w = new PageWebView(getContext());
		w.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.width = 1;
		params.height = 2;
		params.leftMargin = getWidth() / 2 - 0;
		params.topMargin = getHeight() / 2 - 1;
		WebPageClient webPageClient = new WebPageClient(this);
		webPageClient.setListener(this);
		w.setWebViewClient(webPageClient);
		w.setId(108);
		w.getSettings().setJavaScriptEnabled(true);
		w.getSettings().setPluginState(WebSettings.PluginState.ON);
		w.getSettings().setUseWideViewPort(true);
		w.getSettings().setLoadWithOverviewMode(true);
		w.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		w.setScrollbarFadingEnabled(true);
		w.setOnLongClickListener(new SuppressLongPressListener(this));
		w.setLongClickable(false);
		w.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		addView(w);
		webViewPool.add(w);
	}

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	private void encodeStackImage() {
		if (stackImage != null)
			stackImageData = encodeBitmap(stackImage);
	}

	/**
	 * Returns the first idle pool view, or null when every one is busy capturing; onPageCaptured
	 * resets a view so it becomes idle again.
	 */
	final PageWebView getFreeWebView() {
		for (int i = 0; i < webViewCount; i++) {
			PageWebView w = (PageWebView) webViewPool.get(i);
			if (w.isUnset()) return w;
		}
		return null;
	}

	/**
	 * Before KitKat, script runs through a javascript: URL and returns no value. From KitKat on,
	 * evaluateJavascript passes the result to TextResultCallback.
	 */
	private void runJavascript(String js) {
		if (getOSVersion() < Build.VERSION_CODES.KITKAT) {
			loadUrl("javascript:" + js);
		} else
			webView.evaluateJavascript(js, new TextResultCallback(this));
	}

	/**
	 * Selects the frame: every page counts as left when not in spread mode, and in spread mode
	 * only odd indices do.
	 */
	private boolean isOddPage(int page) {
		if (!isSpreadMode()) return true;
		return page % 2 != 0;
	}

	/**
	 * Checks in a fixed order. On the first page, a page-move failure is reported. Slide and None
	 * modes animate the view and move one spread back. In Curl mode the turn is refused while the
	 * load is at the threshold. Otherwise the method fakes a touch-down 20% in from the left edge
	 * and a third of the way down, and CurlStartTask continues the gesture 300 ms later.
	 */
	private void startBackwardDrag() {
		if (curlInProgress) return;
		if (isFirstPage()) {
			flipPage(false);
			return;
		}
		if (pageTransition == PageTurnMode.Slide) {
			animatePageSlide(false);
			previousPage();
			return;
		}
		if (pageTransition == PageTurnMode.None) {
			animatePageTurn(false);
			previousPage();
			return;
		}
		if (pageTransition == PageTurnMode.Curl && curlOffset >= transitionThreshold && curlAllowed)
			return;
		cancelBringTimer();
		viewState = ViewState.BUSY;
		dragStartX = ((int) (curlView.getWidth() * 0.2f));
		curlInProgress = true;
		curlView.autoFlip = true;
		if (curlView != null) {
			bringCurlViewToFront();
		}
		sendTouchDown(dragStartX, curlView.getHeight() / 3);
		curlView.invalidate();
		new Handler().postDelayed(new CurlStartTask(this), 300);
	}

	/**
	 * Builds the hidden search WebView: 100 by 200, id 200, invisible, with JavaScript on and the
	 * same page client as the other views.
	 */
	private void createRightWebView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		searchWebView = new WebView(getContext());
		searchWebView.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.width = 100;
		params.height = 200;
		WebPageClient webPageClient = new WebPageClient(this);
		webPageClient.setListener(this);
		searchWebView.setWebViewClient(webPageClient);
		searchWebView.setId(200);
		searchWebView.getSettings().setJavaScriptEnabled(true);
		searchWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		searchWebView.getSettings().setUseWideViewPort(true);
		searchWebView.getSettings().setLoadWithOverviewMode(true);
		searchWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		searchWebView.setScrollbarFadingEnabled(true);
		addView(searchWebView);
		searchWebView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns a copy of the name with every ".." removed, or null for null or empty input.
	 */
	private String sanitizePath(String pageName) {
		if (pageName == null || pageName.isEmpty()) return null;
		String str = new String(pageName);
		if (str.contains("..")) {
			str = str.replace("..", "");
		}
		return str;
	}

	/**
	 * Draws every stored highlight of the page's chapter into that page's own slot div through
	 * executeScript. This works on slots that are not in front, unlike execute, which targets the
	 * current div.
	 */
	private void applyHighlights(int page) {
		if (highlightListener == null) return;
		int index = findSlotForPage(page);
		boolean isOdd = isOddPage(page);
		HighlightList list = highlightListener.getHighlightsForChapter(toSpreadIndex(page));
		for (int i = 0; i < list.size(); i++) {
			Highlight highlight = list.get(i);
			String color = toHexColor(highlight.color);
			String command = String.format(Locale.US,
					"makeHighlight(%d,%d,%d,%d,\"#%s\",%s,%s)", highlight.startIndex,
					highlight.startOffset, highlight.endIndex, highlight.endOffset, color,
					Boolean.toString(highlight.isNote), "false");
			String js = isOdd ? "executeScript('" + command + "'," + index + ",true);" : "executeScript('" + command
					+ "'," + index + ",false);";
			webView.evaluateJavascript(js, null);
		}
	}

	/**
	 * Mirror of startBackwardDrag: it reports a failure at the end of the book, and in Curl mode
	 * the synthetic touch starts 20% in from the right edge with CurlEndTask following after 300
	 * ms.
	 */
	private void startForwardDrag() {
		if (curlInProgress) return;
		if (isAtEnd()) {
			flipPage(true);
			return;
		}
		if (pageTransition == PageTurnMode.Slide) {
			animatePageSlide(true);
			nextPage();
			return;
		}
		if (pageTransition == PageTurnMode.None) {
			animatePageTurn(true);
			nextPage();
			return;
		}
		if (pageTransition == PageTurnMode.Curl && curlOffset >= transitionThreshold && curlAllowed)
			return;
		cancelBringTimer();
		viewState = ViewState.BUSY;
		dragStartX = ((int) (curlView.getWidth() * 0.2f));
		curlInProgress = true;
		curlView.autoFlip = true;
		if (curlView != null) {
			bringCurlViewToFront();
		}
		sendTouchDown(curlView.getWidth() - dragStartX, curlView.getHeight() / 3);
		curlView.invalidate();
		new Handler().postDelayed(new CurlEndTask(this), 300);
	}

	/**
	 * Full-size curl view with the window color as background. It redraws only on demand, and its
	 * view mode value is chosen by isDoublePage.
	 */
	private void createCurlView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.width = -1;
		params.height = -1;
		curlView = new CurlView(getContext(), true);
		curlView.setTouchListener(new CurlTouchListener(this));
		curlView.setPageListener(new CurlPageListener(this));
		curlView.setBackgroundColor(windowColor);
		curlView.setGestureListener(this);
		curlView.setLayoutParams(params);
		curlView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		if (!isDoublePage())
			curlView.setViewMode(2);
		else
			curlView.setViewMode(1);
		addView(curlView);
	}

	/**
	 * Six lowercase hex digits with the alpha dropped; for example, Color.rgb(64, 224, 208)
	 * becomes "40e0d0".
	 */
	private String toHexColor(int color) {
		return String.format(Locale.US, "%06x", (color) & 0xFFFFFF);
	}

	/**
	 * Writes to the log only when PortUtil reports debug mode.
	 */
	void log(String message) {
		if (PortUtil.isDebug())
			Log.w("EPub", message);
	}

	/**
	 * After KitKat, the views are invalidated and PageRefreshTask2 runs after 500 ms. Earlier
	 * versions reorder the views right away, return to the NORMAL state and set needsRedraw, which
	 * makes startBringTimer do nothing.
	 */
	final void refreshDisplay() {
		if (getOSVersion() > Build.VERSION_CODES.KITKAT) {
			postInvalidate();
			webView.invalidate();
			webView.postInvalidate();
			new Handler().postDelayed(new PageRefreshTask2(this), (getOSVersion() <= Build.VERSION_CODES.KITKAT) ? 1 : 500);
		}
		else {
			bringChildToFront(webView);
			bringChildToFront(selectionOverlay);
			viewState = ViewState.NORMAL;
			needsRedraw = true;
		}
	}

	/**
	 * Full-size selection overlay tied to this view; it is added last, so it draws above the other
	 * children.
	 */
	private void createOverlay() {
		selectionOverlay = new SelectionOverlay(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.width = -1;
		params.height = -1;
		selectionOverlay.setLayoutParams(params);
		selectionOverlay.setReader(this);
		addView(selectionOverlay);
	}

	/**
	 * Parses one hit whose fields are separated by "#####": start index, start offset, end offset,
	 * page number or NaN, path and text. The position in the book is (chapter + page / pages) /
	 * chapters; for example, chapter 2, page 3 of 10, in a 20-chapter book gives 0.115. The
	 * markers "end" and "not_found", short input, or any parse error give null.
	 */
	private SearchResult parseSearchResult(String searchData) {
		try {
			if (searchData == null)
				return null;
			if (searchData.isEmpty())
				return null;
			if (searchData.equalsIgnoreCase("end"))
				return null;
			if (searchData.equalsIgnoreCase("not_found"))
				return null;
			if (searchData.length() == 0)
				return null;
			String[] parts = searchData.split("#####");
			if (parts.length < 6)
				return null;
			SearchResult res = new SearchResult();
			res.text = parts[5];
			res.path = parts[4];
			res.startIndex = parseNumber(parts[0]);
			res.startOffset = parseNumber(parts[1]);
			res.endOffset = parseNumber(parts[2]);
			res.chapterIndex = searchChapterIndex - 1;
			res.chapterTitle = book.getSpineTitle(res.chapterIndex);
			res.numberOfSearched = searchPageHits;
			res.numberOfSearchedInChapter = searchRunHits;
			if (parts[3].equals("NaN"))
				res.pageIndex = 0;
			else
				res.pageIndex = parseNumber(parts[3]);
			if (searchTotalPages != 0)
				res.pagePositionInChapter = (double) res.pageIndex / searchTotalPages;
			else
				res.pagePositionInChapter = 0.0;
			res.pagePositionInBook = (res.chapterIndex + res.pagePositionInChapter) / book.spine.size();
			res.numberOfPagesInChapter = searchTotalPages;
			res.numberOfChaptersInBook = book.spine.size();
			return res;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Builds a string by taking the characters of alphabet at the positions listed in one of two
	 * fixed tables; any index other than 0 or 1 gives an empty string.
	 */
	private String indexedText(int index) {
		int[] indexes = { 15, 4, 4, 9, 11, 30, 27, 27, 11, 21, 11, 26, 11, 17,
				5, 2, 9, 6, 23, 26, 24, 2, 4, 27, 3, 2, 9, 8, 3, 4, 27, 10, 21,
				4, 7, 8, 24, 26, 9, 15, 9, 29, 2, 4, 31 };
		int[] indexes2 = { 32, 7, 24, 13, 8, 3, 25, 10, 4, 7, 8, 24, 31 };
		String ret = "";
		if (index == 0) {
			for (int i = 0; i < indexes.length; i++)
				ret += alphabet.charAt(indexes[i]);
			return ret;
		}
		if (index == 1) {
			for (int i = 0; i < indexes2.length; i++)
				ret += alphabet.charAt(indexes2[i]);
			return ret;
		}
		return ret;
	}

	/**
	 * Source of the page that holds all the slot divs. Each div has margin layers in the window
	 * color, a left page container, a right page container when not in spread mode, and the
	 * optional stack and center image strips. The uppercase words are placeholders that
	 * buildPageHtml replaces, so their names must match there. The script functions reach into a
	 * div's iframes by the ids leftFrameN and rightFrameN.
	 */
	private String buildPageTemplate() {
		String html = "";
		html += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		html += "<!DOCTYPE HTML>\n";
		html += "<html xmlns=\"http://www.w3.org/1999/xhtml\" style='padding:0;margin:0;'>\n";
		html += "\t<meta name = 'viewport' id='vp' content = \"width=TOTALWIDTHpx; initial-scale=INITIALSCALE; maximum-scale=2.0; minimum-scale=MINIMUMSCALE; target-densitydpi=device-dpi; user-scalable=yes\"/>\n";
		html += "<head>\n";
		html += "<style>\n";
		html += "\tbody { -webkit-touch-callout: none !important; }\n";
		html += "\tdiv { -webkit-touch-callout: none !important; }\n";
		html += "\tp { -webkit-touch-callout: none !important; }\n";
		html += "\ta { -webkit-touch-callout: none !important; }\n";
		html += "</style>\n";
		html += "\t<script language='javascript'>";
		html += "\t\tvar oldColor,oldElement;";
		// maxDivs has to equal the number of divs built below, since bringDivToFront and
		// deselectAll loop over that many.
		html += " \t\tvar maxDivs = " + getPageCount() + ";\n";
		html += "\t\tvar currentDivIndex = 0;\n";
		html += "\t\t";
		html += "\t\t";
		// Saves the element's old background in oldColor and oldElement so that
		// restoreElementColor can put it back.
		html += "\t\tfunction changeElementColor(hash,color,isLeft) {";
		html += "\t\t\t\tvar element,iframe,innerDoc;";
		html += "\t\t\t\tif (isLeft) {";
		html += "\t\t\t\t\tiframe = document.getElementById('leftFrame'+currentDivIndex);";
		html += "\t\t\t\t}else {";
		html += "\t\t\t\t\tiframe = document.getElementById('rightFrame'+currentDivIndex);";
		html += "\t\t\t\t}";
		html += "\t\t\t\tinnerDoc = (iframe.contentDocument) ? iframe.contentDocument : iframe.contentWindow.document;";
		html += "\t\t\t\telement=innerDoc.getElementById(hash);";
		html += "\t\t\t\toldColor=element.style.backgroundColor;";
		html += "\t\t\t\toldElement=element;";
		html += "\t\t\t\telement.style.backgroundColor = color;";
		html += "\t\t}";
		// Runs the frame's startPage only for the div that is currently in front; stop, deselect
		// and executeScript work on any div.
		html += "\t\tfunction start(divIndex,isLeft) {";
		html += "\t\t\tif (divIndex!=currentDivIndex) return;";
		html += "\t\t\ttry {";
		html += "\t\t\t\tvar element,iframe,iWindow;";
		html += "\t\t\t\tif (isLeft) {";
		html += "\t\t\t\t\tiframe = document.getElementById('leftFrame'+divIndex);";
		html += "\t\t\t\t}else {";
		html += "\t\t\t\t\tiframe = document.getElementById('rightFrame'+divIndex);";
		html += "\t\t\t\t}";
		html += "\t\t\t\tif (iframe!=null) iWindow = iframe.contentWindow;";
		html += "\t\t\t\tif (iWindow!=null) iWindow.startPage();";
		html += "\t\t\t}catch(err){}";
		html += "\t\t}";
		html += "\t\t";
		html += "\t\t";
		html += "\t\tfunction stop(divIndex,isLeft) {";
		html += "\t\t\ttry {";
		html += "\t\t\t\tvar element,iframe,iWindow;";
		html += "\t\t\t\tif (isLeft) {";
		html += "\t\t\t\t\tiframe = document.getElementById('leftFrame'+divIndex);";
		html += "\t\t\t\t}else {";
		html += "\t\t\t\t\tiframe = document.getElementById('rightFrame'+divIndex);";
		html += "\t\t\t\t}";
		html += "\t\t\t\tif (iframe!=null) iWindow = iframe.contentWindow;";
		html += "\t\t\t\tif (iWindow!=null) iWindow.stopPage();\n";
		html += "\t\t\t}catch(err){}";
		html += "\t\t}";
		html += "\t\t";
		html += "\t\t";
		html += "\t\tfunction deselect(divIndex,isLeft) {";
		html += "\t\t\ttry {";
		html += "\t\t\t\tvar element,iframe,iWindow;";
		html += "\t\t\t\tif (isLeft) {";
		html += "\t\t\t\t\tiframe = document.getElementById('leftFrame'+divIndex);";
		html += "\t\t\t\t}else {";
		html += "\t\t\t\t\tiframe = document.getElementById('rightFrame'+divIndex);";
		html += "\t\t\t\t}";
		html += "\t\t\t\tif (iframe!=null) iWindow = iframe.contentWindow;";
		html += "\t\t\t\tif (iWindow!=null) iWindow.deselect();\n";
		html += "\t\t\t}catch(err){}";
		html += "\t\t}";
		html += "\t\t";
		html += "\t\t";
		// Evaluates script text inside a frame of the front div and returns the result; errors are
		// swallowed, so the caller gets undefined.
		html += "\t\tfunction execute(src,isLeft) {";
		html += "\t\t\ttry {";
		html += "\t\t\t\tvar element,iframe,iWindow,res;";
		html += "\t\t\t\tif (isLeft) {";
		html += "\t\t\t\t\tiframe = document.getElementById('leftFrame'+currentDivIndex);";
		html += "\t\t\t\t}else {";
		html += "\t\t\t\t\tiframe = document.getElementById('rightFrame'+currentDivIndex);";
		html += "\t\t\t\t}";
		html += "\t\t\t\tif (iframe!=null) iWindow = iframe.contentWindow;";
		html += "\t\t\t\tif (iWindow!=null) res = iWindow.eval(src);";
		html += "\t\t\t\treturn res;";
		html += "\t\t\t}catch(err){}";
		html += "\t\t}";
		html += "\t\t";
		html += "\t\t";
		html += "\t\tfunction executeScript(src,divIndex,isLeft) {";
		html += "\t\t\ttry {";
		html += "\t\t\t\tvar element,iframe,iWindow,res;";
		html += "\t\t\t\tif (isLeft) {";
		html += "\t\t\t\t\tiframe = document.getElementById('leftFrame'+divIndex);";
		html += "\t\t\t\t}else {";
		html += "\t\t\t\t\tiframe = document.getElementById('rightFrame'+divIndex);";
		html += "\t\t\t\t}";
		html += "\t\t\t\tif (iframe!=null) iWindow = iframe.contentWindow;";
		html += "\t\t\t\tif (iWindow!=null) res = iWindow.eval(src);";
		html += "\t\t\t\treturn res;";
		html += "\t\t\t}catch(err){}";
		html += "\t\t}";
		html += "\t\t";
		html += "\t\t";
		html += "\t\tfunction restoreElementColor() {";
		html += "\t\t\t\toldElement.style.backgroundColor=oldColor;";
		html += "\t\t}";
		html += "\t\tfunction loadContentToLeftFrame(divIndex,leftSrc) {";
		// The iframe sizes come from the ABSOLUTE* placeholders, which are filled into this script
		// text before the page loads. The onload handler adds the page script to the frame.
		html += "\t\t\tdocument.getElementById('LeftPage'+divIndex).innerHTML = '<iframe  onload=\"loadScriptForLeftFrame('+divIndex+');\" id=\"leftFrame'+divIndex+'\" src=\"'    +leftSrc+    '\" frameborder=\"no\" width=\"ABSOLUTELEFTWIDTH\" height=\"ABSOLUTEHEIGHT\" align=\"left\" scrolling=\"no\"></iframe>';";
		html += "\t\t}";
		html += "\t\tfunction loadContentToRightFrame(divIndex,rightSrc) {";
		html += "\t\t\tdocument.getElementById('RightPage'+divIndex).innerHTML = '<iframe  onload=\"loadScriptForRightFrame('+divIndex+');\" id=\"rightFrame'+divIndex+'\" src=\"'    +rightSrc+    '\" frameborder=\"no\" width=\"ABSOLUTERIGHTWIDTH\" height=\"ABSOLUTEHEIGHT\" align=\"left\" scrolling=\"no\"></iframe>';";
		html += "\t\t}";
		// setTimeout with 0 defers creating the frame until the current script has returned.
		html += "\t\tfunction loadContentToLeft(divIndex,src) {";
		html += "\t\t\tsetTimeout(function() {";
		html += "\t\t\t\tloadContentToLeftFrame(divIndex,src);";
		html += "\t\t\t},0);";
		html += "\t\t}";
		html += "\t\tfunction loadContentToRight(divIndex,src) {";
		html += "\t\t\tsetTimeout(function() {";
		html += "\t\t\t\tloadContentToRightFrame(divIndex,src);";
		html += "\t\t\t},0);";
		html += "\t\t}";
		html += "\t\tfunction loadScriptForLeftFrame(divIndex) {";
		html += "\t\t\tloadScriptForFrame(divIndex,true);";
		html += "\t\t}";
		html += "\t\tfunction loadScriptForRightFrame(divIndex) {";
		html += "\t\t\tloadScriptForFrame(divIndex,false);";
		html += "\t\t}";
		html += "\t\tfunction testEngine() {";
		html += "\t\t\treturn document.getElementById('body').scrollWidth;";
		html += "\t\t}";
		// Appends fixedScript.js to the frame document's head; the relative URL resolves against
		// the frame's own page.
		html += "\t\tfunction loadScriptForFrame(divIndex,isLeft) {";
		html += "\t\t\tvar frameName;";
		html += "\t\t\tif (isLeft) frameName = 'leftFrame'+divIndex;";
		html += "\t\t\telse \t\tframeName = 'rightFrame'+divIndex;";
		html += "\t\t\tvar rawframe = document.getElementById(frameName);";
		html += "\t\t\tvar doc = rawframe.contentDocument;";
		html += "\t\t\tif (!doc && rawframe.contentWindow) {";
		html += "\t\t\t\tdoc = rawframe.contentWindow.document;";
		html += "\t\t\t}";
		html += "\t\t\tvar script = document.createElement('script');";
		html += "\t\t\tscript.type = \"text/javascript\";";
		html += "\t\t\tscript.src = \"fixedScript.js\";";
		html += "\t\t\tdoc.head.appendChild(script);";
		html += "\t\t\t";
		html += "\t\t}";
		html += "\t\tfunction fitHeight(height) {";
		html += "\t\t\talert('window.innerHeight:'+window.innerHeight);";
		html += "\t\t\twindow.resizeTo(window.innerWidth,hegith);";
		html += "\t\t}";
		// Makes one div current and starts its frames, and stops every other div. Outside Curl
		// mode the other divs are hidden and removed from layout; with z-index switching they are
		// pushed back.
		html += "\t\tfunction bringDivToFront(divIndex) {\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\tcurrentDivIndex = divIndex;\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\tfor (var i=0; i<maxDivs; i++) {\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t\tvar targetDiv = 'div'+i;\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t\tif (divIndex!=i) {\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t\t\t\tstop(i,true);\t\t\t\t\t\t\t\t\t\t\t\t\n";
		// The right frame is stopped or started only when not in spread mode, matching the
		// condition under which the RightPage div is generated.
		if (!isDoublePage())
			html += "stop(i,false);\t\t\t\t\t\t\t\t\t\t\t\t\n";
		if (pageTransition != PageTurnMode.Curl || useZIndex)
			html += "\t\t\t\t\t\t\tdocument.getElementById(targetDiv).style.zIndex = -10000; \t\n";
		if (pageTransition != PageTurnMode.Curl) {
			html += "\t\t\t\t\t\t\tdocument.getElementById(targetDiv).style.visibility='hidden';\n";
			html += "\t\t\t\t\t\t\tdocument.getElementById(targetDiv).style.display='none';\n";
		}
		html += "\t\t\t\t\t}else {\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t\t\t\tstart(i,true); \t\t\t\t\t\t\t\t\t\t\t\t\n";
		if (!isDoublePage())
			html += "start(i,false);\t\t\t\t\t\t\t\t\t\t\t\t\n";
		if (pageTransition != PageTurnMode.Curl || useZIndex)
			html += "\t\t\t\t\t\t\tdocument.getElementById(targetDiv).style.zIndex = 10000;\t\n";
		if (pageTransition != PageTurnMode.Curl) {
			html += "\t\t\t\t\t\t\tdocument.getElementById(targetDiv).style.visibility='visible';\n";
			html += "\t\t\t\t\t\t\tdocument.getElementById(targetDiv).style.display='block';\n";
		}
		html += "\t\t\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\treturn 'Finished';\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\tfunction deselectAll() {\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\tfor (var i=0; i<maxDivs; i++) {\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t\tdeselect(i,true);\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		if (!isDoublePage())
			html += "deselect(i,false);\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
		html += "\t</script>";
		html += "</head>\n";
		html += "<body style='width:TOTALWIDTHpx;overflow:hidden'>\n";
		// One positioned div per slot; DIVPOSn sets its top, so slot n is always div n.
		for (int i = 0; i < getPageCount(); i++) {
			html += "\t<div id='div" + i
					+ "' style='background:WINDOWCOLOR;position:absolute;top:"
					+ "DIVPOS" + i + "px;left:0px;width:TOTALWIDTHpx;'>\n";
			html += "\t\t<div id='TopLayer" + i
					+ "' style='position:absolute;top:0px;left:0px;width:TOTALWIDTHpx;height:TOPMARGINpx;overflow:auto;background:WINDOWCOLOR'>\n";
			html += "\t\t</div>\n";
			html += "\t\t<div id='LeftLayer" + i
					+ "' style='position:absolute;top:TOPMARGINpx;left:0px;width:LEFTMARGINpx;height:ABSOLUTEHEIGHTpx;overflow:auto;background:WINDOWCOLOR'>\n";
			html += "\t\t</div>\n";
			html += "\t\t<div id='LeftPage" + i
					+ "' style='position:absolute;top:TOPMARGINpx;left:LEFTMARGINpx;width:ABSOLUTELEFTWIDTHpx;height:ABSOLUTEHEIGHTpx;overflow:hidden;background:white'>\n";
			html += "\t\t</div>\n";
			if (!isDoublePage()) {
				html += "\t\t<div id='RightPage" + i
						+ "' style='position:absolute;top:TOPMARGINpx;left:RIGHTPAGEXpx;width:ABSOLUTERIGHTWIDTHpx;height:ABSOLUTEHEIGHTpx;overflow:hidden;background:BACKCOLOR'>\n";
				html += "\t\t</div>\n";
			}
			html += "\t\t<div id='RightLayer" + i
					+ "' style='position:absolute;top:TOPMARGINpx;left:RIGHTLAYERXpx;width:RIGHTMARGINpx;height:ABSOLUTEHEIGHTpx;overflow:auto;background:WINDOWCOLOR'>\n";
			html += "\t\t</div>\n";
			html += "\t\t<div id='BottomLayer" + i
					+ "' style='position:absolute;top:BOTTOMYpx;left:0px;width:TOTALWIDTHpx;height:BOTTOMMARGINpx;overflow:auto;background:WINDOWCOLOR'>\n";
			html += "\t\t</div>\n";
			// The stack and center strips are added only when an image was set and isDoublePage is
			// false.
			if (stackImage != null && !isDoublePage()) {
				html += "\t<div id='LeftStackLayer" + i
						+ "' style='position:absolute;top:TOPMARGINpx;left:LEFTMARGINpx;width:STACKWIDTHpx;height:ABSOLUTEHEIGHTpx;overflow:hidden;background:BACKCOLOR'>\n";
				html += "\t\t<img src='STACKPNG'  height='ABSOLUTEHEIGHTpx' width='STACKWIDTHpx' />\n";
				html += "\t</div>\n";
				html += "\t<div id='RightStackLayer" + i
						+ "' style='position:absolute;top:TOPMARGINpx;left:RIGHTSTACKXpx;width:STACKWIDTHpx;height:ABSOLUTEHEIGHTpx;overflow:hidden;background:BACKCOLOR'>\n";
				html += "\t\t<img src='STACKPNG'  height='ABSOLUTEHEIGHTpx' width='STACKWIDTHpx' />\n";
				html += "\t</div>\n";
			}
			if (centerImage != null && !isDoublePage()) {
				html += "\t<div id='PagesCenterLayer" + i
						+ "' style='position:absolute;top:TOPMARGINpx;left:PAGESCENTERXpx;width:60px;height:ABSOLUTEHEIGHTpx;overflow:hidden'>\n";
				html += "\t<img src=\"CENTERPNG\"  height='ABSOLUTEHEIGHTpx' width='60px' />\n";
				html += "\t</div>\n";
			}
			html += "\t</div>";
		}
		html += "</body>\n";
		html += "</html>\n";
		return html;
	}

	/**
	 * Blanks the main WebView, recycles the stacked curl bitmap and detaches every child view.
	 */
	private void releaseWebViews() {
		if (webView != null)
			webView.loadUrl("about:blank");
		if (curlBitmap != null) {
			if (!curlBitmap.isRecycled())
				curlBitmap.recycle();
			curlBitmap = null;
		}
		removeAllViews();
	}

	/**
	 * Reports the position per chapter: each chapter counts as one page, and the chapter comes
	 * from currentPageIndex rather than the argument. For example, chapter 5 of 20 gives 0.25 for
	 * both positions. The opening index -1 is reported as chapter 0.
	 */
	private PageInfo createPageInfo(int index) {
		PageInfo pi = new PageInfo();
		pi.bookCode = bookId;
		pi.pageIndex = getRealPageIndex();
		pi.numberOfPagesInChapter = 1;
		pi.chapterIndex = getRealPageIndex();
		if (pi.chapterIndex < 0) pi.chapterIndex = 0;
		pi.numberOfChapters = book.spine.size();
		pi.pagePositionInChapter = (float) pi.chapterIndex / pi.numberOfChapters;
		pi.pagePositionInBook = pi.pagePositionInChapter;
		return pi;
	}

	/**
	 * Splits the script output on "=====" after appending "END", so a trailing separator leaves
	 * the piece "END", which parseSearchResult rejects. Hits with the same chapter and offsets are
	 * kept only once.
	 */
	ArrayList parseSearchResults(String str) {
		if (str == null || str.isEmpty())
			return null;
		if (str.length() == 0)
			return null;
		String[] searchResults = (str + "END").split("=====");
		if (searchResults.length == 0)
			return null;
		ArrayList results = new ArrayList();
		for (int i = 0; i < searchResults.length; i++) {
			SearchResult res = parseSearchResult(searchResults[i]);
			if (res == null)
				continue;
			if (containsResult(results, res))
				continue;
			results.add(res);
		}
		return results;
	}

	/**
	 * When both a listener and a provider are set for the same port, the listener's loader serves
	 * it: a second server cannot bind the same port.
	 */
	private void startContentLoaders() {
		// The main port's loader gets the callback and the extra true flag, the alternate port's
		// loader gets neither. A failure to start is only logged, and any loader already started
		// keeps running.
		LoaderCallback callback = new LoaderCallback(this);
		try {
			int port1 = PortUtil.getMainPort();
			int port2 = PortUtil.getAltPort();
			if (contentListener != null) {
				contentLoaderA = new ContentLoader(port1, loaderHandler, basePath, contentListener, callback, true);
				contentLoaderA.startServer();
			}
			if (contentProvider != null && contentListener == null) {
				contentLoaderA = new ContentLoader(port1, loaderHandler, basePath, contentProvider, callback, true);
				contentLoaderA.startServer();
			}
			if (cacheContentListener != null) {
				contentLoaderB = new ContentLoader(port2, loaderHandler, basePath, cacheContentListener, null);
				contentLoaderB.startServer();
			}
			if (cacheContentProvider != null && cacheContentListener == null) {
				contentLoaderB = new ContentLoader(port2, loaderHandler, basePath, cacheContentProvider, null);
				contentLoaderB.startServer();
			}
		} catch (Exception e2) {
			log(e2.getMessage());
		}
	}

	/**
	 * Final teardown: recycles the slot bitmaps and removes every child. webViewPool is left null,
	 * and initView and createWebViews dereference it, so neither may run after this.
	 */
	private void recycleAll() {
		for (int i = 0; i < pageSlots.size(); i++) {
			PageSlot slot = (PageSlot) pageSlots.get(i);
			if (slot.leftBitmap != null && !slot.leftBitmap.isRecycled())
				slot.leftBitmap.recycle();
			if (slot.rightBitmap != null && !slot.rightBitmap.isRecycled())
				slot.rightBitmap.recycle();
		}
		for (int i = 0; i < webViewPool.size(); i++) {
			removeView((WebView) webViewPool.get(i));
		}
		webViewPool.clear();
		webViewPool = null;
		removeView(searchWebView);
		removeView(measureWebView);
		removeView(curlView);
		removeView(webView);
		removeView(selectionOverlay);
		removeAllViews();
	}

	/**
	 * Posts the shared pageChangeTask, which reads pendingPageIndex.
	 */
	private void schedulePageChange(int index) {
		pendingPageIndex = index;
		pageHandler.postDelayed(pageChangeTask, 1);
	}

	private void loadSearchUrl(String url) {
		searchWebView.loadUrl(url);
	}

	/**
	 * Stops the main-port loader; calling it twice is harmless because the reference is cleared.
	 */
	private void stopLoader() {
		if (contentLoaderA != null) {
			contentLoaderA.stopServer();
			contentLoaderA = null;
		}
		contentLoaderA = null;
	}

	/**
	 * Rebuilds every child view. Network access is first allowed on this thread's policy, which
	 * sendStatsRequest needs, and old views are removed and pooled views destroyed. Children are
	 * then added bottom to top: search, measuring and pool WebViews, curl view, main WebView,
	 * overlay. The context must be an Activity because of the context-menu registration.
	 */
	private void initView() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
		releaseWebViews();
		for (int i = 0; i < webViewPool.size(); i++)
			((WebView) webViewPool.get(i)).destroy();
		webViewPool.clear();
		setBackgroundColor(0x555555);
		createRightWebView();
		initMeasureWebView();
		createWebViews();
		createCurlView();
		initMainWebView();
		createOverlay();
		viewState = ViewState.NORMAL;
		leftPage = 0;
		rightPage = 0;
		((Activity) getContext()).registerForContextMenu(webView);
	}

	/**
	 * Same split as spreadPageIndex, but currentPageIndex becomes the left member; for example,
	 * goToPage(4) leaves currentPageIndex at 3.
	 */
	private void setPageIndex(int index) {
		if (index % 2 == 1) {
			leftPage = index;
			rightPage = index + 1;
		} else {
			leftPage = index - 1;
			rightPage = index;
		}
		if (index == -1) {
			leftPage = -1;
			rightPage = 0;
		}
		currentPageIndex = leftPage;
	}

	/**
	 * Stops the alternate-port loader that serves the capture WebViews.
	 */
	private void stopSecondLoader() {
		if (contentLoaderB != null) {
			contentLoaderB.stopServer();
			contentLoaderB = null;
		}
		contentLoaderB = null;
	}

	/**
	 * On-screen rectangle of the page area: margins and two page widths scaled by the WebView's
	 * zoom, minus its scroll. The overlay bounds come from this.
	 */
	final Rect getHighlightRect() {
		float scale = webView.getScale();
		int top = topMargin;
		int left = leftMargin;
		int width = book.viewportWidth * 2;
		int height = book.viewportHeight;
		int scrollX = webView.scrollX;
		int scrollY = webView.scrollY;
		int x = (int) (left * scale) - scrollX;
		int y = (int) (top * scale) - scrollY;
		Rect rect = new Rect();
		rect.left = x;
		rect.top = y;
		rect.right = x + (int) (width * scale);
		rect.bottom = y + (int) (height * scale);
		return rect;
	}

	/**
	 * Left member of the spread containing an index; 4 gives 3, 3 stays 3, -1 stays -1.
	 */
	private int leftSpreadIndex(int index) {
		int left = (index % 2 == 1) ? index : index - 1;
		if (index == -1) left = -1;
		return left;
	}

	/**
	 * Stops both loaders and the WebView timer, blanks the page and cancels the bring timer.
	 */
	private void resetView() {
		stopSecondLoader();
		stopLoader();
		webView.stopTimer();
		webView.loadUrl("about:blank");
		cancelBringTimer();
	}

	/**
	 * Right member of the spread; 3 gives 4, 4 stays 4, -1 gives 0.
	 */
	private int rightSpreadIndex(int index) {
		int right = (index % 2 == 1) ? index + 1 : index;
		if (index == -1) right = 0;
		return right;
	}

	/**
	 * The measuring WebView's scale, capped at 2.0.
	 */
	private double getCurrentScale() {
		double scale = measureWebView.getScale();
		return scale >= 2.0 ? 2.0 : scale;
	}

	/**
	 * Marks a slot free with -100 so that allocateSlot reuses it first, and clears its highlight
	 * flags so highlights are drawn again.
	 */
	private void resetSlot(int index) {
		PageSlot slot = (PageSlot) pageSlots.get(index);
		slot.leftHighlighted = false;
		slot.rightHighlighted = false;
		slot.index = -100;
		slot.leftPageIndex = -100;
		slot.rightPageIndex = -100;
	}

	/**
	 * Loops to getPageCount, so it expects the slot list to have been built with that same count.
	 */
	final void recycleBitmaps() {
		if (curlBitmap != null) {
			if (!curlBitmap.isRecycled()) curlBitmap.recycle();
			curlBitmap = null;
		}
		if (pageSlots == null) return;
		if (pageSlots.size() == 0) return;
		for (int i = 0; i < getPageCount(); i++) {
			PageSlot slot = (PageSlot) pageSlots.get(i);
			if (slot.leftBitmap != null) {
				if (!slot.leftBitmap.isRecycled())
					slot.leftBitmap.recycle();
				slot.leftBitmap = null;
			}
			if (slot.rightBitmap != null) {
				if (!slot.rightBitmap.isRecycled())
					slot.rightBitmap.recycle();
				slot.rightBitmap = null;
			}
		}
	}

	/**
	 * Maps a chapter to its page index when not in spread mode (2c-1), stepping back one if that
	 * index has no spine item. For example, chapter 10 of 10 gives 19, which has no item, so 18 is
	 * used.
	 */
	private int toRightPageIndex(int page) {
		int rightPageIndex = page * 2 - 1;
		if (getSpineItem(rightPageIndex) == null)
			rightPageIndex--;
		return rightPageIndex;
	}

	private void setStateBusy() {
		setViewState(ViewState.BUSY);
	}

	/**
	 * Without a cache listener every chapter counts as cached, so nothing is queued.
	 */
	private boolean isCached(int i) {
		if (cacheListener != null)
			return cacheListener.cacheExist(i);
		return true;
	}

	final void setStateNormal() {
		setViewState(ViewState.NORMAL);
	}

	/**
	 * Loads a spread. It parses the bodies of encoded pages for the media overlay, places the
	 * spread in a slot and scrolls to it, then prefills the spreads around it. Curl mode also
	 * schedules the bitmap capture. A newly allocated slot is fetched again by FetchPageTask after
	 * 4.5 s.
	 */
	private void loadPages(int index) {
		recycleBitmaps();
		leftPageUrl = "about:blank";
		rightPageUrl = "about:blank";
		currentChapterContent = null;
		nextChapterContent = null;
		int pageCount = 0;
		hasContent = false;
		setPageIndex(index);
		// The left page is used when it is within range, or when it is the opening -1 outside
		// spread mode.
		if (leftPage >= 0 && leftPage < getSpreadCount() || leftPage == -1 && isDoublePage()) {
			SpineItem left = getPageItem(leftPage);
			if (left == null) return;
			leftPageUrl = left.path;
			if (left.encoded) {
				try {
					currentChapterContent = book.parseBody(left);
					hasContent = true;
				} catch (Exception e) {
				}
			}
			else
				currentChapterContent = null;
		}
		// A right page exists only in spread mode.
		if (rightPage < getSpreadCount() && !isDoublePage()) {
			SpineItem right = getPageItem(rightPage);
			rightPageUrl = right.path;
			if (right.encoded) {
				try {
					nextChapterContent = book.parseBody(right);
					hasContent = true;
				} catch (Exception e) {
				}
			}
			else
				nextChapterContent = null;
		}
		mediaOverlay.reset();
		int slotIndex = findSlotForPage(index);
		if (slotIndex == -1) {
			int newSlotIndex = allocateSlot(index);
			assignSlotPages(newSlotIndex, leftPage, rightPage);
			scrollToPage(newSlotIndex);
			new Handler().postDelayed(new FetchPageTask(this, newSlotIndex), 4500);
		}
		else
			scrollToPage(slotIndex);
		int behind = getCacheBehind();
		int ahead = getCacheAhead();
		// Index 0 is treated as -1, so the steps of two land on left indices.
		if (index == 0) index = -1;
		if (getPageCount() != 1) {
			// Visits every second index from behind to ahead and skips the current one; for
			// example, index 3 with 6 behind and 5 ahead visits -3, -1, 1, 5 and 7. Each visit
			// counts toward pageCount even when assignSlotPages refuses it, as it does for -3.
			for (int j = index - behind; j <= index + ahead; j += 2) {
				if (index >= -1 && j != index) {
					pageCount++;
					if (findSlotForPage(j) == -1)
						assignSlotPages(allocateSlot(j), leftSpreadIndex(j), rightSpreadIndex(j));
				}
			}
		}
		if (pageTransition != PageTurnMode.Curl) return;
		// After a clear, the view stays BUSY while IdleTask waits for the pages to render, with
		// the wait from scaleWidth; otherwise SyncTask follows after 500 ms. CurlRenderTask runs
		// after 1000 ms in both cases.
		if (clearing) {
			setStateBusy();
			log("request getCaching");
			int delay = scaleWidth(pageCount);
			int wait = cacheRebuilding ? (int) (delay * 1.5f) : delay;
			webView.invalidate();
			new Handler().postDelayed(new IdleTask(this), wait);
		}
		else {
			new Handler().postDelayed(new SyncTask(this), 500);
		}
		new Handler().postDelayed(new CurlRenderTask(this), 1000);
	}

	/**
	 * Restarts the load timer with the curl load back at 0; CurlTimerTask runs every timerInterval
	 * ms after twice that delay.
	 */
	private void startCurlTimer() {
		if (curlTimer != null)
			curlTimer.cancel();
		curlTimer = null;
		curlOffset = 0;
		curlTimer = new Timer();
		CurlTimerTask curlTimerTask = new CurlTimerTask(this);
		curlTimer.schedule(curlTimerTask, timerInterval * 2, timerInterval);
	}

	/**
	 * In spread mode the last spread begins two before the end. When not in spread mode the last
	 * chapter sits at count - 3; for example, 10 chapters give 20 indices, so 17 is the end.
	 */
	public boolean isAtEnd() {
		if (isSpreadMode())
			return currentPageIndex >= getSpreadCount() - 2;
		return currentPageIndex >= getSpreadCount() - 3;
	}

	/**
	 * Returns the first check's result from then on, even after the key changes.
	 */
	public boolean isLicenseValid() {
		if (licenseChecked) return licenseValid;
		return validateLicense();
	}

	/**
	 * True when the content is more than twice the div height in CSS pixels, meaning the divs are
	 * stacked vertically.
	 */
	public boolean isContentTall() {
		webView.getScale();
		int size = (int) ((double) webView.getContentHeight() / webView.getScale());
		return size > (int) contentHeight * 2;
	}

	/**
	 * The first call reads the CPU data and caches it. Outside Curl mode a known speed under 1200
	 * MHz is enough to count as low end: for example, 4 cores at 1180 MHz are low end in Slide
	 * mode but not in Curl mode.
	 */
	public boolean isLowEndDevice() {
		if (maxCpuSpeed == -1 || cpuCount == -1) {
			maxCpuSpeed = getMaxCPUSpeed();
			cpuCount = getCpuCount();
		}
		// API 16 (Jelly Bean) is the cut for an old OS.
		boolean oldOs = getOSVersion() < Build.VERSION_CODES.JELLY_BEAN;
		if (maxCpuSpeed < 0) return cpuCount < 4 || oldOs; // unknown speed is no low speed
		// A device counts as low end if it has fewer than 4 CPUs, a top frequency under 1150 (MHz
		// after the /1000 in getMaxCPUSpeed), or an OS older than API 16. An unreadable CPU speed
		// stays -1 and is left out above: unknown is not low end.
		boolean lowend = cpuCount < 4 || maxCpuSpeed < 1150 ? true : oldOs;
		if ((pageTransition == PageTurnMode.None || pageTransition == PageTurnMode.Slide) && maxCpuSpeed < 1200)
			return true;
		return lowend;
	}

	/**
	 * Media overlay is offered only when a page body was parsed.
	 */
	boolean isMediaOverlayEnabled() {
		if (!isOverlayAvailable())
			return false;
		return hasContent;
	}

	public boolean hasOptions() {
		return optionsFound;
	}

	/**
	 * Playing means started and not busy; paused is reported as busy.
	 */
	boolean isMediaOverlayPlaying() {
		if (!isOverlayAvailable())
			return false;
		return mediaOverlay.isStarted() && !mediaOverlay.isPlayerBusy();
	}

	boolean isMediaOverlayPaused() {
		if (!isOverlayAvailable())
			return false;
		return mediaOverlay.isPlayerBusy();
	}

	/**
	 * A square view counts as landscape.
	 */
	public boolean isPortrait() {
		return getHeight() > getWidth();
	}

	public boolean isDoublePage() {
		return !isSpreadMode();
	}

	/**
	 * Saves the requested orientation, then fixes the current one, choosing the reverse variant
	 * from the display rotation: landscape with rotation 2 or 3 becomes reverse landscape, and
	 * portrait with rotation 1 or 2 becomes reverse portrait. Other configuration values change
	 * nothing.
	 */
	public void lockOrientation() {
		Activity activity = (Activity) getContext();
		savedOrientation = activity.getRequestedOrientation();
		int orientation = getResources().getConfiguration().orientation;
		if (orientation != Configuration.ORIENTATION_PORTRAIT) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
					if (rotation != 0 && rotation != 1) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
						return;
					}
				}
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				if (rotation == 1 || rotation == 2) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					return;
				}
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public boolean createCacheDir() {
		String folderName = epubFileName.replace(".epub", "");
		cachePath = basePath + "/" + folderName + "/caches";
		File dir = new File(cachePath);
		if (!dir.exists())
			return dir.mkdirs();
		return false;
	}

	/**
	 * Creates a new player each time, with this view as its host and the sequence-based setting.
	 */
	public void initMediaOverlay() {
		mediaOverlay = null;
		mediaOverlay = new MediaOverlayPlayer(getContext());
		mediaOverlay.setCallback(this);
		mediaOverlay.setSequenceBased(sequenceBasedMediaOverlay);
	}

	void resetMediaOverlay() {
		if (!isOverlayAvailable())
			return;
		mediaOverlay.reset();
	}

	/**
	 * The running chapter finishes, then searchNextChapter stops and leaves searchPending set.
	 */
	public void onSearchStopped() {
		setViewState(ViewState.NORMAL);
		searchCancelled = true;
	}

	void playMediaOverlay() {
		if (!isOverlayAvailable())
			return;
		mediaOverlay.start();
	}

	void pauseMediaOverlay() {
		if (!isOverlayAvailable())
			return;
		mediaOverlay.stopPlayback();
	}

	void haltMediaOverlay() {
		if (!isOverlayAvailable())
			return;
		mediaOverlay.stopPlayback();
	}

	public void cancelSelection() {
		selectionChanged = true;
		if (selectionListener != null)
			selectionListener.selectionCancelled();
	}

	/**
	 * Selection handles are placed at the last touch point. The selection data is read 250 ms
	 * later, once the page script has updated it.
	 */
	public void startSelection() {
		this.selectionChanged = true;
		int x = this.webView.lastX;
		int y = this.webView.lastY;
		int width = 50;
		int height = 30;
		Rect one = new Rect();
		one.left = x;
		one.top = y;
		one.right = x + width;
		one.bottom = y + height;
		Rect two = new Rect();
		two.left = x;
		two.top = y;
		two.right = x + width;
		two.bottom = y + height;
		boolean isLeft = webView.isTouchEnabled();
		new Handler().postDelayed(
				new SelectionUpdateTask(this, one, two, isLeft), 250);
	}

	void restoreElementColor() {
		runJavascript("restoreElementColor();");
	}

	void restartMediaOverlay() {
		if (!isOverlayAvailable())
			return;
		mediaOverlay.releasePlayer();
	}

	public void continueSearchPublic() {
		stopSearch();
	}

	/**
	 * Builds the slots only when the list is empty, so changing the slot count takes a clear of
	 * pageSlots first, as startPage and reloadPages do.
	 */
	public void initPageSlots() {
		if (pageSlots.size() != 0)
			return;
		for (int i = 0; i < getPageCount(); i++) {
			PageSlot slot = new PageSlot(this);
			slot.index = i;
			slot.leftPageIndex = -100;
			slot.rightPageIndex = -100;
			pageSlots.add(slot);
		}
	}

	public boolean isKitKatOrLater() {
		return getOSVersion() >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Does nothing while needsRedraw is set. Otherwise a new timer runs BringTaskTimer every
	 * millisecond until cancelBringTimer clears it.
	 */
	public void startBringTimer() {
		if (needsRedraw)
			return;
		log("startBringTask");
		cancelBringTimer();
		bringTaskCancelled = false;
		bringTimer = new Timer();
		BringTaskTimer task = new BringTaskTimer(this);
		int interval = renderDelay;
		double localCurlOffset = curlOffset;
		bringTimer.schedule(task, 1, 1);
	}

	/**
	 * Chapter to page index when not in spread mode: 0 gives -1 and 3 gives 5; in spread mode the
	 * value is unchanged.
	 */
	int toSlotIndex(int pageIndex) {
		return isDoublePage() ? (pageIndex * 2 - 1) : pageIndex;
	}

	/**
	 * Null for a missing, empty or recycled source, or a negative origin; a region that extends
	 * past the source makes createBitmap throw, which is caught and also gives null.
	 */
	public Bitmap cropBitmap(Bitmap bitmap, int rect_x, int rect_y, int rect_width, int rect_height) {
		if (bitmap == null) return null;
		try {
			if (bitmap.getWidth() == 0) return null;
			if (bitmap.isRecycled()) return null;
			if (rect_x < 0) return null;
			if (rect_y < 0) return null;
			return Bitmap.createBitmap(bitmap, rect_x, rect_y, rect_width, rect_height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Forward moves the view a full width to the left, backward moves it 85% to the right; both
	 * fade to 30% over 400 ms with acceleration.
	 */
	public Animation buildSlideAnimation(boolean isForward, boolean isLast) {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translation = null;
		if (isForward)
			translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		else
			translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.85f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		translation.setDuration(400);
		translation.setInterpolator(new AccelerateInterpolator());
		set.addAnimation(translation);
		Animation alpha = new AlphaAnimation(1.0f, 0.30f);
		alpha.setInterpolator(new AccelerateInterpolator());
		alpha.setDuration(400);
		set.addAnimation(alpha);
		return set;
	}

	/**
	 * PNG ignores the quality value. Base64 DEFAULT adds line breaks into the data URI.
	 */
	public String encodeBitmap(Bitmap bm) {
		PngOutputStream baos = new PngOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] b = baos.toByteArray();
		return "data:image/png;base64," + Base64.encodeToString(b, Base64.DEFAULT);
	}

	@Override
	public void turnToPrevious() {
		viewState = ViewState.BUSY;
		int index = curlView.getCurrentIndex();
		isDoublePage();
		goToPage(index * 2 - 5);
	}

	/**
	 * Points a slot's frames at the "-normal" URL of its pages and records the page indices.
	 * Spreads below -1 are refused, and an out-of-range left page leaves that frame empty. The old
	 * bitmaps are recycled because they no longer match the pages.
	 */
	public void assignSlotPages(int pageSlotIndex, int leftPageIndex, int rightPageIndex) {
		String leftPath = "";
		String rightPath = "";
		if (leftPageIndex < -1) return;
		if (leftPageIndex >= 0 && leftPageIndex < getSpreadCount() || leftPageIndex == -1 && isDoublePage()) {
			SpineItem item = getPageItem(leftPageIndex);
			if (item == null) return;
			leftPath = item.path + "-normal";
		}
		if (!isDoublePage() && rightPageIndex >= 0 && rightPageIndex < getSpreadCount()) {
			rightPath = getPageItem(rightPageIndex).path + "-normal";
		}
		PageSlot slot = (PageSlot) pageSlots.get(pageSlotIndex);
		slot.leftPageIndex = leftPageIndex;
		slot.rightPageIndex = rightPageIndex;
		if (slot.leftBitmap != null) {
			if (!slot.leftBitmap.isRecycled()) slot.leftBitmap.recycle();
			slot.leftBitmap = null;
		}
		if (slot.rightBitmap != null) {
			if (!slot.rightBitmap.isRecycled()) slot.rightBitmap.recycle();
			slot.rightBitmap = null;
		}
		String leftFrameRequest = "loadContentToLeftFrame(" + pageSlotIndex + ",'"
				+ toFrameSourceLiteral(leftPath) + "');";
		runJavascript(leftFrameRequest);
		String rightFrameRequest = "loadContentToRightFrame(" + pageSlotIndex + ",'"
				+ toFrameSourceLiteral(rightPath) + "');";
		if (!isDoublePage()) runJavascript(rightFrameRequest);
	}

	// the path becomes an iframe src attribute inside a single-quoted script literal
	private String toFrameSourceLiteral(String path) {
		// Escapes for HTML first, for the outer script literal second, because the script parser
		// undoes its escapes before innerHTML parses the attribute; "O'Neil" becomes "O&#39;Neil".
		if (path == null) return "";
		String attr = path.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
				.replace("<", "&lt;").replace(">", "&gt;");
		return attr.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	/**
	 * The selection info comes back through SelectionCallback together with the two handle rects.
	 */
	public void getSelectionInfo(final Rect one, final Rect two, boolean isLeft) {
		String js = isLeft ? "execute('" + "getSelectionInformation()" + "',true);"
				: "execute('" + "getSelectionInformation()" + "',false);";
		webView.evaluateJavascript(js, new SelectionCallback(this, one, two));
	}

	/**
	 * Hands a captured bitmap to the cache listener with progress measured before the count is
	 * raised. For example, 5 pages with 2 done report 0.5; a single page reports 1, and two pages
	 * report 0. The capture WebView is then reset so getFreeWebView can reuse it.
	 */
	public void onPageCaptured(WebView view) {
		PageWebView v = (PageWebView) view;
		log("processCapture " + v.pendingPage);
		if (cacheListener != null) {
			Bitmap b = captureBitmap(view);
			if (b != null) {
				double p = 0;
				if (totalToCache > 2)
					p = (double) cachedCount / (totalToCache - 1);
				else if (totalToCache <= 1)
					p = 1;
				cacheListener.onCached(v.pendingPage, b, p);
			}
			else {
				log("processCapture " + v.pendingPage + " is failed");
			}
		}
		v.reset();
		capturing = false;
		cachedCount++;
	}

	@Override
	public void onMediaParallelStart(MediaFragment mf) {
		if (mediaOverlayListener != null)
			mediaOverlayListener.onParallelStarted(mf);
	}

	/**
	 * Builds a temporary turquoise search highlight with start and end in the same element, then
	 * moves to its chapter. clearPendingHighlight draws it once that chapter's slot exists.
	 */
	public void showSearchResult(SearchResult res, int index) {
		Highlight hl = new Highlight();
		hl.bookCode = bookId;
		hl.chapterIndex = res.chapterIndex;
		hl.startIndex = res.startIndex;
		hl.startOffset = res.startOffset;
		hl.endIndex = res.startIndex;
		hl.endOffset = res.endOffset;
		hl.text = res.text;
		hl.forSearch = true;
		hl.color = Color.rgb(64, 224, 208);
		pendingHighlight = hl;
		pendingPageIndex = toSlotIndex(res.chapterIndex);
		pageHandler.postDelayed(pageChangeTask, 1);
	}

	/**
	 * Orientation is locked while the view is not NORMAL and released on return, unless the host
	 * locked rotation. Both this and the notification happen only when a state listener is set.
	 */
	public void setViewState(ViewState state) {
		viewState = state;
		if (stateListener != null) {
			if (state != ViewState.NORMAL)
				lockOrientation();
			else if (!rotationLocked)
				applyOrientationLock();
			new Handler().post(new StateChangeTask(this, state));
		}
	}

	/**
	 * Removes the highlight from the frame its chapter maps to, then tells the listener.
	 */
	public void deleteHighlight(Highlight hl) {
		boolean isLeft = isOddPage(toSlotIndex(hl.chapterIndex));
		String command = String.format(Locale.US, "deleteHighlight(%d,%d,%d,%d)", hl.startIndex,
				hl.startOffset, hl.endIndex, hl.endOffset);
		String js = isLeft ? "execute('" + command + "',true);"
				: "execute('" + command + "',false);";
		webView.evaluateJavascript(js, null);
		if (highlightListener != null)
			highlightListener.onHighlightDeleted(hl);
	}

	public void setHighlightColor(Highlight hl, int color) {
		hl.color = color;
		updateHighlight(hl);
	}

	/**
	 * A null or empty note turns the note flag off.
	 */
	public void setHighlightNote(Highlight hl, String note) {
		if (note == null || note.isEmpty()) {
			hl.isNote = false;
		}
		else {
			hl.isNote = true;
		}
		hl.note = note;
		updateHighlight(hl);
	}

	public void jumpTo(NavPoint point) {
		pendingPageIndex = toSlotIndex(point.chapterIndex);
		pageHandler.postDelayed(pageChangeTask, 1);
	}

	/**
	 * Turns the JSON-quoted selection string into a new selectedHighlight. Page and chapter both
	 * come from the touched side of the current spread; in spread mode, page 3 on the right side
	 * gives 4. spreadPageIndex also rewrites leftPage and rightPage along the way.
	 */
	void parseSelection(String data) {
		data = decodeScriptValue(data);
		selectedHighlight = new Highlight();
		selectedText = "";
		int startOffset = (int) Double.parseDouble(substringBetween(data, "startOffset=", "&endIndex"));
		int endOffset = (int) Double.parseDouble(substringBetween(data, "endOffset=", "&text"));
		selectedText = substringBetween(data, "text=", "&endselection");
		String text = selectedText;
		boolean isLeft = webView.isTouchEnabled();
		selectedHighlight.bookCode = bookId;
		int index = spreadPageIndex(currentPageIndex, isLeft);
		selectedHighlight.pageIndex = toSpreadIndex(index);
		selectedHighlight.chapterIndex = toSpreadIndex(index);
		selectedHighlight.startIndex = 0;
		selectedHighlight.startOffset = startOffset;
		selectedHighlight.endIndex = 0;
		selectedHighlight.endOffset = endOffset;
		selectedHighlight.text = text;
	}

	/**
	 * Arguments are passed in the order id, mode, matching changeElementColor, which takes the
	 * element id first.
	 */
	void setElementColor(String id, String mode, int pageIndex) {
		// Odd page indices are left frames, as in isOddPage for spread mode.
		boolean isLeft = pageIndex % 2 == 1;
		String js = String.format(Locale.US, "changeElementColor('%s','%s',%s);", id, mode, Boolean.toString(isLeft));
		runJavascript(js);
	}

	/**
	 * Gathers the audio fragments of the left page, then the right page in spread mode, numbering
	 * them in one sequence across both. "../" is removed from audio paths before the OPF folder is
	 * prepended, so "../audio/c1.mp3" becomes "audio/c1.mp3". Fragments whose text does not name
	 * this page's file are skipped and do not use a number.
	 */
	@Override
	public void collectMediaFragments(ArrayList result) {
		if (!hasContent)
			return;
		String contentPath = book.opfDir;
		int id = 0;
		if (currentChapterContent != null) {
			ArrayList items = currentChapterContent.getLeaves();
			for (int i = 0; i < items.size(); i++) {
				MediaFragment mediaFragment = (MediaFragment) items.get(i);
				mediaFragment.pageIndex = leftPage;
				mediaFragment.sequence = id;
				mediaFragment.fragment = getFragment(mediaFragment.text.src);
				if (mediaFragment.audio.path.indexOf("../") != -1)
					mediaFragment.audio.path = mediaFragment.audio.path.replace("../", "");
				mediaFragment.audio.url = contentPath + "/" + mediaFragment.audio.path;
				if (matchesChapter(mediaFragment.pageIndex, mediaFragment.text.src)) {
					result.add(mediaFragment);
					id++;
				}
			}
		}
		if (nextChapterContent == null || isDoublePage())
			return;
		ArrayList items = nextChapterContent.getLeaves();
		for (int i = 0; i < items.size(); i++) {
			MediaFragment mediaFragment = (MediaFragment) items.get(i);
			mediaFragment.pageIndex = rightPage;
			mediaFragment.sequence = id;
			mediaFragment.fragment = getFragment(mediaFragment.text.src);
			if (mediaFragment.audio.path.indexOf("../") != -1)
				mediaFragment.audio.path = mediaFragment.audio.path.replace("../", "");
			mediaFragment.audio.url = contentPath + "/" + mediaFragment.audio.path;
			if (matchesChapter(mediaFragment.pageIndex, mediaFragment.text.src)) {
				result.add(mediaFragment);
				id++;
			}
		}
	}

	/**
	 * Compares the text source with the file name after the last '/' of the page path;
	 * "p1.xhtml#w3" matches ".../p1.xhtml".
	 */
	public boolean matchesChapter(int pageIndex, String fragmentName) {
		SpineItem item = getSpineItem(pageIndex);
		String chapterUrl = item.path;
		int index = chapterUrl.lastIndexOf('/');
		String fileName = chapterUrl.substring(index + 1, chapterUrl.length());
		if (fragmentName.contains(fileName))
			return true;
		return false;
	}

	/**
	 * Two hits are the same when chapter, start offset and end offset match; the start index is
	 * not compared.
	 */
	boolean containsResult(ArrayList a, SearchResult result) {
		for (int i = 0; i < a.size(); i++) {
			SearchResult r = (SearchResult) a.get(i);
			if (r.chapterIndex != result.chapterIndex)
				continue;
			if (r.startOffset != result.startOffset)
				continue;
			if (r.endOffset != result.endOffset)
				continue;
			return true;
		}
		return false;
	}

	public boolean onMediaOverlayToggle(boolean isActive) {
		return true;
	}

	public void startCache() {
		startCaching();
	}

	/**
	 * Single-pointer event stamped with the current uptime as both down and event time.
	 */
	public MotionEvent createTouchEvent(int x, int y, int action) {
		MotionEvent ret = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, x, y, 0);
		return ret;
	}

	/**
	 * Page index to spine item: when not in spread mode the chapter is (index + 1) / 2, so -1
	 * gives 0, 1 gives 1 and 3 gives 2. An index past the end gives null.
	 */
	SpineItem getSpineItem(int index) {
		int ri = index;
		if (isDoublePage()) {
			ri = index + 1;
			ri /= 2;
		}
		if (ri >= book.spine.size())
			return null;
		return (SpineItem) book.spine.get(ri);
	}

	String unescapeJavaString(String key) {
		try {
			Properties properties = new Properties();
			StringReader stringReader = new StringReader("key=" + key);
			properties.load(stringReader);
			return properties.getProperty("key");
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public void onCurlStarted() {
		viewState = ViewState.BUSY;
	}

	@Override
	public void onMediaParallelEnd(MediaFragment mf) {
		if (mediaOverlayListener != null)
			mediaOverlayListener.onParallelEnded(mf);
	}

	public void showHighlightPage(Highlight highlight) {
		pendingPageIndex = toSlotIndex(highlight.chapterIndex);
		pageHandler.postDelayed(pageChangeTask, 1);
	}

	public void applyHighlightColor(Highlight hl, int color) {
		setHighlightColor(hl, color);
	}

	public void applyHighlightNote(Highlight hl, String note) {
		setHighlightNote(hl, note);
	}

	/**
	 * Nudges the view by 0.5% of its width in the turn direction over 250 ms; the alpha stays at
	 * 1.
	 */
	public void animatePageTurn(boolean isForward) {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		Animation alpha = new AlphaAnimation(1f, 1.0f);
		alpha.setDuration(250);
		Animation rotation = new RotateAnimation(0.0f, 2.0f);
		rotation.setDuration(250);
		Animation translation = null;
		if (isForward)
			translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.005f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
		else
			translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.005f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
		translation.setDuration(250);
		set.addAnimation(alpha);
		set.addAnimation(translation);
		setAnimation(set);
		startAnimation(set);
	}

	/**
	 * From API 19 wide viewport is turned off and the layout finished after 500 ms. Older versions
	 * start the blank page now. Exceptions are logged and shown.
	 */
	public void openBookPublic() {
		try {
			startContentLoaders();
			if (swipeEnabled) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			else {
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			openBook();
			onStartEmpty();
			// The curl view is shown only in Curl mode; other modes animate the WebView itself.
			if (pageTransition != PageTurnMode.Curl) {
				curlView.setVisibility(View.INVISIBLE);
				curlView.setVisibility(View.GONE);
			} else {
				curlView.setVisibility(View.VISIBLE);
			}
			// startPageIndex is a chapter, so when not in spread mode it is mapped to its page
			// index.
			currentPageIndex = isDoublePage() ? toRightPageIndex(startPageIndex) : startPageIndex;
			if (getOSVersion() >= Build.VERSION_CODES.KITKAT) {
				metricsApplied = false;
				pageMeasured = false;
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setLoadWithOverviewMode(false);
				new Handler().postDelayed(new ViewportResetTask(this), 500);
			}
			else
				startPage();
		} catch (Exception ex) {
			Log.e("EPub", "openBook failed", ex);
			showToast("The book could not be opened");
		}
	}

	/**
	 * Truncates a decimal string such as "3.0" to 3; non-numeric text throws.
	 */
	int parseNumber(String str) {
		double d = Double.parseDouble(str);
		return (int) d;
	}

	@Override
	public void onMediaParallelsEnd() {
		if (mediaOverlayListener != null)
			mediaOverlayListener.onParallelsEnded();
	}

	/**
	 * Brings a slot's div to the front after applying its highlights. In Curl mode, or without
	 * z-index switching, the WebView also scrolls to the div's stacked position: slot 2 with
	 * contentHeight 800 at scale 1.5 scrolls to 2400.
	 */
	public void scrollToPage(int index) {
		refreshSlot(index);
		currentDiv = index;
		if (pageTransition == PageTurnMode.Curl || !useZIndex) {
			int h = (int) (index * contentHeight);
			webView.scrollTo(0, (int) (h * webView.getScale()));
		}
		runJavascript("bringDivToFront(" + index + ");");
	}

	/**
	 * Reports an impossible move to the page-moved listener on the next loop; without a listener
	 * nothing happens.
	 */
	public void flipPage(boolean isForward) {
		if (pageMovedListener == null)
			return;
		new Handler().post(new MoveFailureRunner(this, isForward));
	}

	/**
	 * From KitKat on, the metrics are cleared and wide viewport is turned off, with RelayoutTask
	 * finishing 500 ms later; older versions reload the current view at once.
	 */
	public void refreshLayout() {
		if (getOSVersion() >= Build.VERSION_CODES.KITKAT) {
			metricsApplied = false;
			pageMeasured = false;
			webView.getSettings().setUseWideViewPort(false);
			webView.getSettings().setLoadWithOverviewMode(false);
			new Handler().postDelayed(new RelayoutTask(this), 500);
		}
		else {
			metricsApplied = false;
			pageMeasured = false;
			configChanging = false;
			reloadCurrentView();
		}
	}

	/**
	 * Hex group value, or -1 when the group is not hex.
	 */
	public int parseHex(String ch) {
		try {
			return Integer.parseInt(ch, 16);
		} catch (NumberFormatException ex) {
			return -1;
		}
	}

	SpineItem getPageItem(int index) {
		return getSpineItem(index);
	}

	@Override
	public void turnToNext() {
		viewState = ViewState.BUSY;
		int index = curlView.getCurrentIndex();
		isDoublePage();
		goToPage(index * 2 - 1);
	}

	public void animatePageSlide(boolean isForward) {
		Animation inAnimation = buildSlideAnimation(isForward, false);
		buildSlideAnimation(isForward, true);
		inAnimation.setAnimationListener(new AnimationEndListener(this));
		startAnimation(inAnimation);
	}

	/**
	 * Safe to call without a running timer; bringTaskCancelled is set either way.
	 */
	public void cancelBringTimer() {
		if (bringTimer != null)
			bringTimer.cancel();
		bringTaskCancelled = true;
		bringTimer = null;
	}

	/**
	 * A value evaluateJavascript returns is JSON: a string comes quoted and escaped. Gives the
	 * string itself, "" for null, and any other text unchanged.
	 */
	String decodeScriptValue(String value) {
		// For example, the returned text "\"a\\nb\"" becomes a, a newline, then b.
		if (value == null || value.equals("null"))
			return "";
		if (!value.startsWith("\""))
			return value;
		try {
			return (String) new JSONTokener(value).nextValue();
		} catch (Exception e) {
			return value;
		}
	}

	String unescapeText(String source) {
		if (rawTextRequired)
			return source;
		if (source == null || source.isEmpty())
			return null;
		if (source.startsWith("\""))
			source = source.substring(1);
		String text = (source.endsWith("\"") ? source.substring(0, source.length() - 1) : source)
				.replace("\\b", "\b").replace("\\f", "\f").replace("\\n", "\n").replace("\\r", "\r")
				.replace("\\t", "\t").replace("\\\"", "\"").replace("\\'", "'").replace("\\u", "u")
				.replaceAll("u([0-9A-F]{4})", "U$0").replaceAll("Uu", "\\\\u");
		return text.contains("\\u") ? unescapeJavaString(text) : text;
	}

	public void onMediaEmpty() {
	}

	public void setBackColor(int color) {
		backColor = color;
	}

	public void onCachingEndedPublic() {
		finishCaching();
	}

	/**
	 * Text after the first '#', or "" when there is none; "c1.xhtml#p3" gives "p3".
	 */
	public String getFragment(String uri) {
		String fragment;
		int partialIndex = uri.indexOf('#');
		if (partialIndex != -1) {
			fragment = uri.substring(partialIndex + 1, uri.length());
		}
		else {
			fragment = "";
		}
		return fragment;
	}

	/**
	 * Draws the pending search highlight into its chapter's slot after clearing earlier search
	 * markers, then drops it. If the slot is not loaded yet, it stays pending.
	 */
	void clearPendingHighlight() {
		if (pendingHighlight == null)
			return;
		int pageIndex = toSlotIndex(pendingHighlight.chapterIndex);
		int slotIndex = findSlotForPage(pageIndex);
		if (slotIndex == -1)
			return;
		boolean isOdd = isOddPage(pageIndex);
		String color = toHexColor(pendingHighlight.color);
		String command = String.format(Locale.US, "clearMarkersForSearch(); makeHighlight(%d,%d,%d,%d,\"#%s\",%s,%s)",
				pendingHighlight.startIndex, pendingHighlight.startOffset, pendingHighlight.endIndex, pendingHighlight.endOffset, color,
				Boolean.toString(pendingHighlight.isNote), "true");
		String js = isOdd ? "executeScript('" + command + "'," + slotIndex + ",true);" : "executeScript('" + command + "',"
				+ slotIndex + ",false);";
		webView.evaluateJavascript(js, null);
		pendingHighlight = null;
	}

	public void setWindowColor(int color) {
		windowColor = color;
		if (curlView != null)
			curlView.setBackgroundColor(windowColor);
	}

	void stopMediaOverlayPublic() {
		if (!isOverlayAvailable())
			return;
		mediaOverlay.release();
	}

	void onStartEmpty() {
	}

	/**
	 * Takes a chapter, ignores anything outside -1 to the last chapter, and maps it to a page
	 * index when not in spread mode; chapter 4 becomes 7.
	 */
	void scheduleGoTo(int pageIndex) {
		if (pageIndex > book.spine.size() - 1)
			return;
		if (pageIndex < -1)
			return;
		if (isDoublePage())
			pageIndex = toRightPageIndex(pageIndex);
		schedulePageChange(pageIndex);
	}

	/**
	 * Saves the page snapshot, locks the orientation unless the host locked rotation, and clears
	 * every counter and flag before searching chapter 0.
	 */
	public void startSearch(String query) {
		updateSpreadIndices();
		if (!rotationLocked) lockOrientation();
		searchPending = false;
		searchPaused = false;
		searchCancelled = false;
		searchQuery = query;
		searchChapterIndex = 0;
		searchPageHits = 0;
		searchRunHits = 0;
		searchNextChapter();
	}

	/**
	 * Sets the pause flag, so searchNextChapter finishes at its next step. If a cancel already
	 * left the search pending, it finishes now.
	 */
	public void resumeSearch() {
		setViewState(ViewState.NORMAL);
		searchPaused = true;
		if (searchPending)
			finishSearch();
	}

	/**
	 * Reads the application label through its string resource.
	 */
	public String getApplicationName() {
		int stringId = getContext().getApplicationInfo().labelRes;
		return getContext().getString(stringId);
	}

	public EpubParser getBook() {
		return book;
	}

	public String getCoverURL() {
		return book.getCoverPath();
	}

	public Rect getCurrentRect() {
		int x = webView.lastX;
		int y = webView.lastY;
		int width = 50;
		int height = 30;
		Rect one = new Rect();
		one.left = x;
		one.top = y;
		one.right = x + width;
		one.bottom = y + height;
		return one;
	}

	/**
	 * Zero unless the divs are stacked vertically; otherwise the top of the front div in CSS
	 * pixels.
	 */
	public int getDeltaY() {
		if (!isContentTall())
			return 0;
		return (int) (currentDiv * contentHeight);
	}

	public int getDensityDPI() {
		return getResources().getDisplayMetrics().densityDpi;
	}

	public String getDeviceName() {
		return android.os.Build.DEVICE;
	}

	public int getMaxWidthForCache() {
		return maxCacheWidth;
	}

	public String getModelName() {
		return android.os.Build.MODEL;
	}

	public ItemList getNavPoints() {
		return book.toc;
	}

	public int getNumberOfChaptersInBook() {
		return book.spine.size();
	}

	public int getOSVersion() {
		int sdk = android.os.Build.VERSION.SDK_INT;
		return sdk;
	}

	@Override
	public int getPageIndexForMediaOverlay() {
		return leftPage;
	}

	/**
	 * Full display height including system bars: real metrics from Jelly Bean on, hidden Display
	 * methods by reflection before it, 0 if neither works.
	 */
	public int getRawHeight() {
		Activity activity = ((Activity) getContext());
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int realWidth = 0;
		int realHeight = 0;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				display.getRealMetrics(dm);
				realWidth = dm.widthPixels;
				realHeight = dm.heightPixels;
			} else {
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				try {
					realWidth = (Integer) mGetRawW.invoke(display);
					realHeight = (Integer) mGetRawH.invoke(display);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		}
		return realHeight;
	}

	/**
	 * Width counterpart of getRawHeight, with the same fallbacks.
	 */
	public int getRawWidth() {
		Activity activity = ((Activity) getContext());
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int realWidth = 0;
		int realHeight = 0;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				display.getRealMetrics(dm);
				realWidth = dm.widthPixels;
				realHeight = dm.heightPixels;
			} else {
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				try {
					realWidth = (Integer) mGetRawW.invoke(display);
					realHeight = (Integer) mGetRawH.invoke(display);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		}
		return realWidth;
	}

	/**
	 * The raw height is used only in immersive mode on KitKat or later; otherwise the view's own
	 * height.
	 */
	public int getRealHeight() {
		if (immersive && getOSVersion() >= Build.VERSION_CODES.KITKAT)
			return getRawHeight();
		return getHeight();
	}

	/**
	 * Current chapter: (index + 1) / 2 when not in spread mode, so 5 gives 3.
	 */
	public int getRealPageIndex() {
		return isDoublePage() ? (currentPageIndex + 1) / 2 : currentPageIndex;
	}

	/**
	 * In immersive mode the raw display width; otherwise the display metrics width, not the view
	 * width.
	 */
	public int getRealWidth() {
		if (immersive)
			return getRawWidth();
		return getResources().getDisplayMetrics().widthPixels;
	}

	public String getVersion() {
		return BuildInfo.getVersion();
	}

	/**
	 * Reads the major version after "Chrome/" in the user agent. It returns -1 if there is no such
	 * field.
	 */
	public int getWebViewVersion() {
		try {
			String userAgent = webView.getSettings().getUserAgentString();
			int index = userAgent.indexOf("Chrome") + "Chrome".length() + 1;
			return Integer.parseInt(userAgent.substring(index, userAgent.indexOf('.', index)));
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Finds a slot by the left member of the index's spread, so 3 and 4 find the same slot; -1
	 * means none.
	 */
	public int findSlotForPage(int pageIndex) {
		initPageSlots();
		int leftIndex = leftSpreadIndex(pageIndex);
		rightSpreadIndex(pageIndex);
		for (int i = 0; i < pageSlots.size(); i++) {
			PageSlot ps = (PageSlot) pageSlots.get(i);
			if (ps.leftPageIndex == leftIndex) return i;
		}
		return -1;
	}

	/**
	 * Saves the current position in both index systems before the layout changes. When not in
	 * spread mode, index 5 (chapter 3) gives slideStartIndex 3, the spread index of chapter 3. In
	 * spread mode, index 3 gives curlStartIndex 6, and setPageIndex later turns 6 into 5, which is
	 * chapter 3 again.
	 */
	public void updateSpreadIndices() {
		if (isDoublePage()) {
			curlStartIndex = currentPageIndex;
			int left = (curlStartIndex + 1) / 2;
			if (left % 2 == 0) {
				slideStartIndex = left - 1;
			} else {
				slideStartIndex = left;
				left++;
			}
			rightPageIndex = left;
		} else {
			slideStartIndex = currentPageIndex;
			rightPageIndex = slideStartIndex + 1;
			curlStartIndex = rightPageIndex * 2 - 2;
		}
	}

	/**
	 * Maps a page index to the curl view's index: an even s gives s/2 + 1 and an odd s gives (s -
	 * 1)/2 + 2, so 3 becomes 3 and 4 becomes 3.
	 */
	public void syncCurlView() {
		log("syncCurlView");
		if (curlView != null) {
			int startIndex = currentPageIndex;
			int spreadIndex = startIndex % 2 == 0 ? startIndex / 2 + 1
					: (startIndex - 1) / 2 + 2;
			curlView.setCurrentIndex(spreadIndex);
		}
	}

	/**
	 * Returns the first free slot. If none is free, it evicts the slot whose left page is farthest
	 * from the request and resets it: with slots holding 1, 3, 5, 7, 9, 11, 13, a request for 15
	 * evicts the slot holding 1.
	 */
	public int allocateSlot(int pageIndex) {
		initPageSlots();
		int leftIndex = leftSpreadIndex(pageIndex);
		rightSpreadIndex(pageIndex);
		for (int i = 0; i < pageSlots.size(); i++) {
			PageSlot ps = (PageSlot) pageSlots.get(i);
			if (ps.leftPageIndex == -100) return i;
		}
		int max = -1000000000;
		int slotIndex = -10000;
		for (int i = 0; i < pageSlots.size(); i++) {
			PageSlot ps = (PageSlot) pageSlots.get(i);
			int delta = Math.abs(ps.leftPageIndex - leftIndex);
			if (max < delta) {
				max = delta;
				slotIndex = i;
			}
		}
		resetSlot(slotIndex);
		return slotIndex;
	}

	/**
	 * After KitKat the reorder is done by BringToFrontTask2 after 250 ms when busy or 100 ms
	 * otherwise. Earlier versions raise the curl view and overlay at once and size the overlay to
	 * the page rect. Nothing happens outside Curl mode.
	 */
	public void bringCurlViewToFront() {
		if (getOSVersion() > Build.VERSION_CODES.KITKAT) {
			int delay = viewState != ViewState.NORMAL ? 250 : 100;
			log("bringCurlViewToFront");
			if (pageTransition != PageTurnMode.Curl) return;
			new Handler().postDelayed(new BringToFrontTask2(this), delay);
		}
		else {
			if (pageTransition != PageTurnMode.Curl) return;
			bringChildToFront(curlView);
			bringChildToFront(selectionOverlay);
			selectionOverlay.setBounds(getHighlightRect(), webView.getScale(), false);
			postInvalidate();
			needsRedraw = false;
		}
	}

	/**
	 * Restores the orientation saved by lockOrientation when rotation is locked; otherwise lets
	 * the system choose.
	 */
	public void applyOrientationLock() {
		Activity activity = (Activity) getContext();
		activity.setRequestedOrientation(rotationLocked ? savedOrientation : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Page index to chapter when not in spread mode: 5 gives 3 and -1 gives 0.
	 */
	public int toSpreadIndex(int pageIndex) {
		if (isDoublePage()) {
			pageIndex++;
			pageIndex /= 2;
		}
		return pageIndex;
	}

	/**
	 * RefreshTask2 runs after focusDelay, 1000 ms by default.
	 */
	void scheduleCacheRetry() {
		new Handler().postDelayed(new RefreshTask2(this), focusDelay);
	}

	public void enableSwipe() {
		swipeEnabled = true;
	}

	public void refreshCurl() {
		updateCurlPosition();
	}

	public void queryElementInfo(final int color) {
		boolean isLeft = webView.isTouchEnabled();
		final String id = toHexColor(color);
		String js = isLeft ? "execute('" + "getSelectionInformation()" + "',true);"
				: "execute('" + "getSelectionInformation()" + "',false);";
		webView.evaluateJavascript(js, new HighlightCallback(this, color, id, isLeft));
	}

	public void beginBackwardDrag() {
		startBackwardDrag();
	}

	/**
	 * Moves horizontally while keeping the vertical offset saved by goToPage.
	 */
	public void scrollWebView(int x) {
		webView.scrollTo(x, scrollOffsetY);
	}

	public void beginForwardDrag() {
		startForwardDrag();
	}

	/**
	 * Starts both frames of a div, or only the left one when not in spread mode.
	 */
	public void startDiv(int divIndex) {
		String js = "start(" + divIndex + ",true); ";
		if (!isDoublePage())
			js += "start(" + divIndex + ",false); ";
		runJavascript(js);
	}

	int getChapterCount() {
		return book.spine.size();
	}

	public void deselectAll() {
		runJavascript("deselectAll();");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateSpreadIndices();
		recycleBitmaps();
		super.onConfigurationChanged(newConfig);
		layoutReady = false;
		configChanging = true;
		initView();
		new Handler().postDelayed(new ReaderRefreshTask(this), 500);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		webView.getSettings().setBuiltInZoomControls(true);
		PortUtil.reset();
		resetView();
		if (curlTimer != null)
			curlTimer.cancel();
		curlTimer = null;
		if (cacheTimer != null)
			cacheTimer.cancel();
		cacheTimer = null;
		if (hasContent)
			mediaOverlay.release();
		if (scheduler != null)
			scheduler.recycleAll();
		releaseWebViews();
		recycleAll();
	}

	@Override
	public void onFailedToMove(boolean isForward) {
		if (pageTransition == PageTurnMode.Curl)
			flipPage(isForward);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		laidOut = true;
		if (layoutCount > 0) {
			if (!initialized) {
				if (!firstLayoutDone) {
					firstLayoutDone = true;
					openBookPublic();
				}
			}
			else {
				boolean ready = layoutReady;
			}
		}
		layoutCount++;
	}

	public void onResumeHook() {
	}

	int getCurrentChapterIndex() {
		return toSpreadIndex(leftPage);
	}

	void dragForward() {
		beginForwardDrag();
	}

	/**
	 * On the opening spread the view scrolls to the right edge, otherwise to the left.
	 */
	public void scrollToEdge() {
		int x = currentPageIndex == -1 ? webView.horizontalScrollRange() - getWidth() : 0;
		scrollWebView(x);
	}

	public void setAdobeStyleEnabled(boolean enabled) {
		adobeStyle = enabled;
	}

	public void setAutoScroll(boolean enabled) {
		autoScroll = enabled;
	}

	public void setCacheListener(CacheListener listener) {
		cacheListener = listener;
	}

	public void setClickListener(PageClickListener listener) {
		clickListener = listener;
	}

	public void setContentListener(ContentListener listener) {
		contentListener = listener;
	}

	public void setContentListenerClass(Class cls) {
		contentListenerClass = cls;
	}

	public void setContentListenerForCache(ContentListener listener) {
		cacheContentListener = listener;
	}

	public void setContentProvider(EpubCallback source) {
		contentProvider = source;
	}

	public void setContentProviderForCache(EpubCallback source) {
		cacheContentProvider = source;
	}

	/**
	 * Quality is kept in the range (0, 1]; zero or less becomes 0.5. clampCurlQuality still caps
	 * each capture at 0.5.
	 */
	public void setCurlQuality(double quality) {
		if (quality <= 0) {
			quality = 0.5;
		}
		if (quality > 1)
			quality = 1;
		curlQuality = quality;
	}

	public void setCustomScript(String script) {
		customScript = script;
	}

	public void setCustomStyle(String style) {
		customStyle = style;
	}

	public void setDelayTimeForCapture(int delayTimeInMillis) {
		captureDelay = delayTimeInMillis;
	}

	public void setDelayTimeForSearch(int duration) {
		pageDelay = duration;
	}

	public void setDirectRead(boolean directRead) {
		this.directRead = directRead;
	}

	public void setHighlightListener(HighlightListener listener) {
		highlightListener = listener;
	}

	public void setImmersiveMode(boolean immersive) {
		this.immersive = immersive;
	}

	public void setInternalServerIPAddress(String address) {
		internalServerAddress = address;
	}

	public void setLicenseKey(String key) {
		licenseKey = key;
	}

	public void setMaxWidthForCache(int width) {
		maxCacheWidth = width;
	}

	public void setMediaOverlayListener(MediaOverlayListener l) {
		mediaOverlayListener = l;
	}

	public void setNavigationAreaWidthRatio(float ratio) {
		navigationAreaRatio = ratio;
	}

	public void setPageMovedListener(PageMoveListener listener) {
		pageMovedListener = listener;
	}

	/**
	 * Curl is replaced by None on a low-end device. isLowEndDevice sees the new mode, since it was
	 * stored just before.
	 */
	public void setPageTransition(PageTurnMode transition) {
		pageTransition = transition;
		if (isLowEndDevice() && pageTransition == PageTurnMode.Curl)
			pageTransition = PageTurnMode.None;
	}

	public void setPagesCenterImage(Bitmap bitmap) {
		centerImage = bitmap;
	}

	public void setPagesCenterImagePath(String path) {
		pagesCenterImagePath = path;
	}

	public void setPagesStackImage(Bitmap bitmap) {
		stackImage = bitmap;
	}

	public void setPagesStackImagePath(String path) {
		pagesStackImagePath = path;
	}

	public void setRawTextRequired(boolean bool) {
		rawTextRequired = bool;
	}

	/**
	 * Locking fixes the current orientation; unlocking releases it.
	 */
	public void setRotationLocked(boolean locked) {
		rotationLocked = locked;
		if (locked) lockOrientation();
		else applyOrientationLock();
	}

	public void setSearchListener(SearchListener listener) {
		searchListener = listener;
	}

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	void setSequenceBasedForMediaOverlay(boolean sequenceBased) {
		sequenceBasedMediaOverlay = sequenceBased;
	}

	/**
	 * Indices below -1 are raised to -1.
	 */
	public void setStartPageIndex(int index) {
		if (index < -1)
			index = -1;
		startPageIndex = index;
	}

	public void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	/**
	 * Zero or less falls back to the default; 5 or more becomes 2.0.
	 */
	public void setSwipeSpeedForPageTransition(double speed) {
		swipeSpeed = speed;
		if (speed <= 0)
			swipeSpeed = 0.0010000000474974513;
		else if (speed >= 5)
			swipeSpeed = 2.0;
	}

	public void setTimeForRendering(int delayTimeInMillis) {
		renderDelay = delayTimeInMillis;
	}

	public void setUserInteractionEnabled(boolean enabled) {
		selectionOverlay.setLocked(enabled);
		webView.setTouchHandling(enabled);
	}

	/**
	 * The weight setters below store their value with negatives raised to 0.
	 */
	public void setWeightedLoadDeltaForNormarlDecrease(double delta) {
		if (delta < 0)
			delta = 0;
		normalDecreaseWeight = delta;
	}

	public void setWeightedLoadForBackwardTransition(double delta) {
		if (delta < 0)
			delta = 0;
		backwardTransitionWeight = delta;
	}

	public void setWeightedLoadForCachingTask(double delta) {
		if (delta < 0)
			delta = 0;
		cachingTaskWeight = delta;
	}

	public void setWeightedLoadForForwardTransition(double delta) {
		if (delta < 0)
			delta = 0;
		forwardTransitionWeight = delta;
	}

	public void setWeightedLoadThresholForTransiton(double threshold) {
		if (threshold < 0)
			threshold = 0;
		transitionThreshold = threshold;
	}

	public void setWeightedLoadThresholdToPauseCacheTask(double threshold) {
		if (threshold < 0)
			threshold = 0;
		cacheTaskPauseThreshold = threshold;
	}

	public void setWeightedLoadThresholdToUseCachedForCurling(double threshold) {
		if (threshold < 0)
			threshold = 0;
		curlCacheThreshold = threshold;
	}

	void dragBackward() {
		beginBackwardDrag();
	}

	boolean isOverlayAvailable() {
		return mediaOverlay != null && hasContent;
	}

	public boolean isAdobeStyleEnabled() {
		return adobeStyle;
	}

	public boolean isDebuggerAttached() {
		return Debug.isDebuggerConnected();
	}

	/**
	 * Portrait never shows a spread; in landscape the layout mode decides.
	 */
	public boolean isSpreadMode() {
		if (isPortrait()) return false;
		return isLandscapeLayout();
	}

	/**
	 * Modes 8 and 2 give a single page in landscape; every other value gives a spread.
	 */
	public boolean isLandscapeLayout() {
		if (layoutMode == 8) return false;
		if (layoutMode == 0) return true;
		if (layoutMode == 4) return true;
		if (layoutMode == 1) return true;
		return layoutMode != 2;
	}

	/**
	 * True on the opening spread (-1) and at 0.
	 */
	public boolean isFirstPage() {
		return currentPageIndex <= 0;
	}
}
