/*
 * The four states a view reports through StateListener.onStateChanged.
 */
package app.reader;

public enum ViewState {
	NORMAL,
	LOADING,
	ROTATING,
	BUSY
};
