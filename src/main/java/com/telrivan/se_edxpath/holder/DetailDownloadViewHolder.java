/*
 * Caches the views of the download row: the download button, the comment and share images, the
 * rating bar and its text. A binder sets their listeners and values each time the row is reused.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

public class DetailDownloadViewHolder extends RecyclerView.ViewHolder {
    public Button btnDownload;
    public ImageView imgComment;
    public ImageView imgShare;
    public RatingBar ratingBar;
    public TextView txt_rating;
    public DetailDownloadViewHolder(View itemView) {
        super(itemView);
        // Every lookup runs once per holder, and a missing id leaves its field null until bind
        // code touches it.
        btnDownload = (Button) itemView.findViewById(R.id.btnDownload);
        imgComment = (ImageView) itemView.findViewById(R.id.imgComment);
        imgShare = (ImageView) itemView.findViewById(R.id.imgShare);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        txt_rating = (TextView) itemView.findViewById(R.id.txt_rating);
    }
}
