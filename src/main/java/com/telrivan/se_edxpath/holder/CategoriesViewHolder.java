/*
 * Looks up a category row's title text and thumbnail image once, when the holder is built, so
 * binding the row only sets their values.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

/**
 * Holds the title and thumbnail of a category row.
 */
public class CategoriesViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public ImageView imgThumb;
    public CategoriesViewHolder(View itemView) {
        super(itemView);
        // Both ids must exist in the row layout; a missing one leaves the field null, and that
        // only fails when the adapter binds it.
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
    }
}
