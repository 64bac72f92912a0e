/*
 * Picks the page-turn mode from the scroll direction. A larger horizontal than vertical scroll in
 * double-page view selects mode 2 and anything else selects mode 1; for example, (300, 0) in
 * double-page view gives 2. Margins are then zeroed, and with no page view nothing happens.
 */
package app.reader;

class ScrollListener implements ScrollCallback {
    final ChapterView reader;

    ScrollListener(ChapterView helper) {
        reader = helper;
    }

    @Override
    public void onScrolled(int scrollX, int scrollY) {
        CurlView p;
        if (scrollX > scrollY && reader.isDoublePage()) {
            if (reader.pageView != null)
                reader.pageView.setTurnMode(2);
            p = reader.pageView;
            if (p == null)
                return;
        } else {
            if (reader.pageView != null)
                reader.pageView.setTurnMode(1);
            p = reader.pageView;
            if (p == null)
                return;
        }
        p.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
