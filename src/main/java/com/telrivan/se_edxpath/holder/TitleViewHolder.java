/*
 * Looks up a section title row's text and icon once, when the holder is created, so binding a
 * title row only assigns text and an image.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

/**
 * Holds the text and icon of a section title row.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public ImageView imgThumb;
    public TitleViewHolder(View itemView) {
        super(itemView);
        // Both views are found by id inside this row only, not the whole screen.
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
    }
}
