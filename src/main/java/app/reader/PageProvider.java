package app.reader;

/**
 * Supplies the page bitmaps of the curl view.
 */
interface PageProvider {
	int getPageCount();
	void updatePage(BitmapCache page, int width, int height, int index);
}
