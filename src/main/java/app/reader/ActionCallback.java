package app.reader;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action mode of the page view with an empty menu, so the system copy/share bar does not show and
 * the host's own selection handling is used; the selection itself is kept.
 */
class ActionCallback implements ActionMode.Callback {
	/**
	 * The page view whose action mode this is; onDestroyActionMode clears its actionMode.
	 */
	final EpubWebView owner;

	ActionCallback(EpubWebView owner) {
		this.owner = owner;
	}

	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// The menu is cleared and true returned, so the mode still starts and keeps the selection,
		// but with no items.
		menu.clear();
		return true;
	}

	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		menu.clear();
		// False: nothing was added, so the menu is not redrawn.
		return false;
	}

	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	public void onDestroyActionMode(ActionMode mode) {
		owner.actionMode = null;
	}
}
