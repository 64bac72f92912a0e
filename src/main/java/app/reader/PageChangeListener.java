package app.reader;

/**
 * Told when the curl view's page size changes.
 */
interface PageChangeListener {
	void onPageChanged(int width, int height);
}
