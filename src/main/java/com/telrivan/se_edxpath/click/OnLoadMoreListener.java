package com.telrivan.se_edxpath.click;

/**
 * Told when a list has been scrolled near its end and the next page should be fetched.
 */
public interface OnLoadMoreListener {
    /**
     * Takes no arguments, so the receiver tracks which page comes next.
     */
    void onLoadMore();
}
