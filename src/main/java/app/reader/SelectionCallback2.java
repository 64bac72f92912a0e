package app.reader;

import android.webkit.ValueCallback;

/**
 * Value callback that applies a selection range returned by a script to the dragged caret, then
 * redraws the carets and restarts selection.
 */
class SelectionCallback2 implements ValueCallback {
	final ReaderSelectionView owner;
	
	SelectionCallback2(ReaderSelectionView owner) {
		this.owner = owner;
	}
	
    public void handleResult(String result) {
    	try {
		    SelectionRange range = owner.reader.parseSelectionRange(result);
		    // A result that cannot be parsed restores the saved caret, so a failed drag leaves the
		    // caret where it was.
		    if (range != null) {
		    	owner.draggedCaret.setCaret(range);
		    	owner.reader.selectionHandler.refresh();
		    } else {
		    	owner.draggedCaret.setCaret(owner.savedCaret);
		    }
		    // The active caret is selected and redrawn only while carets are visible.
		    if (owner.caretsVisible) {
		    	owner.selectActiveCaret();
		    	owner.invalidate();
		    	owner.postInvalidate();
		    }
		    if (owner.selector != null)
		    	owner.selector.startSelection();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	@Override
	public void onReceiveValue(Object value) {
		handleResult((String) value);
	}
}
