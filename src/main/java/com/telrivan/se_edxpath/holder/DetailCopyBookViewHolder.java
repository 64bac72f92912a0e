/*
 * Finds the nested list in a detail screen's copies row and gives it a vertical linear layout, so
 * the adapter only has to attach the copies' adapter.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

/**
 * Holds the vertical list of copies of a detail screen.
 */
public class DetailCopyBookViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public DetailCopyBookViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        // Vertical is LinearLayoutManager's default orientation, which is why no direction is
        // passed here.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }
}
