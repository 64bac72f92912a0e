/*
 * Caches a releases row's title, icon and nested list, and makes that list scroll sideways, so
 * each row of this kind holds its own horizontal strip of items.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

/**
 * Holds the title, icon and horizontal list of the new releases row.
 */
public class ReleasesViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public ImageView imgThumb;
    public RecyclerView recyclerView;
    public ReleasesViewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        // The layout manager is set once per holder; since holders are reused, rebinding a row
        // only needs to swap the nested list's adapter or data.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
