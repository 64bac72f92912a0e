/*
 * Reads the layout's column width once at construction, installs a one-column grid, and on every
 * measure pass resets the span count to how many columns of that width fit.
 */
package com.telrivan.se_edxpath.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that sets its own GridLayoutManager; the span is the measured width divided by the
 * android:columnWidth given in the layout (one column when none is given).
 */
public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    /**
     * -1 means no column width was given; onMeasure then leaves the grid at one column.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Only android:columnWidth is requested, so index 0 is that attribute;
            // getDimensionPixelSize turns dp into pixels and returns -1 when the attribute is
            // absent.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        // The manager starts with one column; the real span is only known after the first measure.
        manager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division floors, so 1080 px with 300 px columns gives 3; Math.max keeps one
            // column when the view is narrower than a single column.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
