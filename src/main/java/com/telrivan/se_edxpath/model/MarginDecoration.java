/*
 * RecyclerView decoration that pads every item by the same margin on all four sides, read once in
 * pixels from the item_between dimension.
 */
package com.telrivan.se_edxpath.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        margin = context.getResources()
                .getDimensionPixelSize(R.dimen.item_between);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Equal offsets on each side leave two neighbouring items two margins apart.
        outRect.set(margin, margin, margin, margin);
    }
}
