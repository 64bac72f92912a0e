package app.reader;

import android.view.MotionEvent;
import android.webkit.ValueCallback;

/**
 * Value callback that forwards a held touch event to the web view unless the reader reports, from
 * the script result, that it consumes the touch.
 */
class TouchEventCallback implements ValueCallback {
	final ReaderSelectionView owner;
	private final int action;
	private final MotionEvent event;
	
	TouchEventCallback(ReaderSelectionView owner, int action, MotionEvent event) {
		this.owner = owner;
		this.action = action;
		this.event = event;
	}
	
    public void handleResult(String result) {
    	try {
	    	// Events with action 2 are never forwarded here, whatever the script result says.
	    	if (!owner.reader.consumesTouch(result) && (action != 2))
	    		owner.reader.webView.onTouchEvent(event);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	@Override
	public void onReceiveValue(Object value) {
		handleResult((String) value);
	}
}
