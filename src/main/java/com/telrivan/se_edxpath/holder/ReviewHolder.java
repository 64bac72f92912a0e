/*
 * Keeps the four views of a review row (name text, comment text, rating bar and picture), looked
 * up once in the constructor so binding a review only assigns values.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

/**
 * Holds the reviewer's name, comment, rating and picture of a review row.
 */
public class ReviewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public TextView txtDetailComment;
    public RatingBar ratingBar;
    public ImageView imgThumb;
    public ReviewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtDetailComment = (TextView) itemView.findViewById(R.id.txtDetailComment);
        // A missing id in the row layout leaves the field null, which shows up only when the
        // adapter binds to it.
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
    }
}
