/*
 * A Scroller that ignores the duration a caller asks for: every startScroll uses mScrollDuration,
 * or 0 when zero is set, so scrolling runs at one fixed speed or jumps at once.
 */
package com.telrivan.se_edxpath.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
    /**
     * In milliseconds, as passed to Scroller.startScroll; the default is 800.
     */
    private int mScrollDuration = 800;
    private boolean zero;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public int getScrollDuration() {
        return this.mScrollDuration;
    }

    public boolean isZero() {
        return this.zero;
    }

    public void setScrollDuration(int mScrollDuration) {
        this.mScrollDuration = mScrollDuration;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.zero ? 0 : this.mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so a request for 250 still scrolls for 800 unless zero
        // is true.
        super.startScroll(startX, startY, dx, dy, this.zero ? 0 : this.mScrollDuration);
    }
}
