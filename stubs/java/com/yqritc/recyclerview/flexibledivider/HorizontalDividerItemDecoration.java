// Stand-in for com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration and its
// Builder (library not served here): draws a drawable of the given height below each row (once per
// row of a grid, none after the last row), inset by the given left / right margins.
package com.yqritc.recyclerview.flexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable drawable;
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        drawable = builder.drawable;
        size = builder.size >= 0 ? builder.size : (drawable != null ? drawable.getIntrinsicHeight() : 0);
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    /** Row index of an adapter position (its span group in a grid). */
    private static int rowOf(int position, RecyclerView parent) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
            return glm.getSpanSizeLookup().getSpanGroupIndex(position, glm.getSpanCount());
        }
        return position;
    }

    private static boolean isInLastRow(int position, RecyclerView parent) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return count == 0 || rowOf(position, parent) == rowOf(count - 1, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isInLastRow(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        int lastRow = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isInLastRow(position, parent)) {
                continue;
            }
            int row = rowOf(position, parent);
            if (row == lastRow) {
                continue;
            }
            lastRow = row;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int tx = (int) child.getTranslationX();
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            drawable.setBounds(parent.getPaddingLeft() + leftMargin + tx, top,
                    parent.getWidth() - parent.getPaddingRight() - rightMargin + tx, top + size);
            drawable.draw(c);
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private int size = -1;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(int drawableId) {
            drawable = context.getDrawable(drawableId);
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder marginResId(int leftMarginId, int rightMarginId) {
            leftMargin = context.getResources().getDimensionPixelSize(leftMarginId);
            rightMargin = context.getResources().getDimensionPixelSize(rightMarginId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
