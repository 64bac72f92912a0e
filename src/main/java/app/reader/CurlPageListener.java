/*
 * Page-change listener that sets the curl view to two pages per view in single-page mode and one
 * in double-page mode, skipping it when there is no curl view.
 */
package app.reader;

class CurlPageListener implements PageChangeListener {
	final EpubView reader;
	
	CurlPageListener(EpubView reader) {
		this.reader = reader;
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		if (reader.curlView != null) {
			if (!reader.isDoublePage())
				reader.curlView.setPagesPerView(2);
			else
				reader.curlView.setPagesPerView(1);
		}
	}
}
