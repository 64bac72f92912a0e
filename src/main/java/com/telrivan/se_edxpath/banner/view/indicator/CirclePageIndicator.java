/*
 * Draws one circle per page of a ViewPager and marks the selected one. setViewPager registers the
 * indicator for page and adapter changes. Those callbacks update currentPage and ask for a redraw,
 * and a new adapter also asks for a new measure because the circle count may change. Measuring and
 * drawing share one geometry: circles of radius laid side by side with a gap of between, inset by
 * half the stroke so outlines are not cut off.
 */
package com.telrivan.se_edxpath.banner.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of circles, one per page of the attached ViewPager: every circle is outlined in the stroke
 * color and the current page's circle is filled in the fill color.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    // Gap between two neighbouring circles, edge to edge.
    private float between;
    private ViewPager viewPager;
    private int currentPage;

    /**
     * Defaults at density 2: stroke 2px, radius 6px and gap 12px.
     */
    public CirclePageIndicator(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        radius = 3 * getResources().getDisplayMetrics().density;
        between = radius * 2;
    }

    /**
     * A colour change keeps the size, so only a redraw is asked for.
     */
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * The measured size depends on radius, so a new measure is requested as well.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setBetween(float between) {
        this.between = between;
        requestLayout();
        invalidate();
    }

    /**
     * Follows the pager's page changes; the circle count is the pager adapter's count.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unregisters from an earlier pager so that pager no longer moves this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager.removeOnAdapterChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnAdapterChangeListener(this);
        // Starts on the pager's current page rather than on 0.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // No pager or no adapter means no circles; onDraw then returns early.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float stroke = strokePaint.getStrokeWidth();
        // Example with 3 pages, radius 6, gap 12 and stroke 2: 2 + 36 + 24 = 62px wide. The max
        // keeps the gap term at 0 for an empty pager.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + stroke
                + count * 2 * radius + Math.max(0, count - 1) * between);
        // Height ignores the page count: 2 + 12 = 14px in that example.
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + stroke + 2 * radius);
        // resolveSize lets an exact or smaller size from the parent win.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float half = strokePaint.getStrokeWidth() / 2;
        float cy = getPaddingTop() + half + radius;
        float left = getPaddingLeft() + half + radius;
        for (int i = 0; i < count; i++) {
            // Centres step by one diameter plus the gap; in the example above they fall at 7, 31
            // and 55px, and the last outline ends at 62px.
            float cx = left + i * (2 * radius + between);
            // Fill comes first so the outline is drawn over it and stays visible.
            if (i == currentPage) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }

    /**
     * Nothing moves during a swipe; the mark jumps when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }
}
