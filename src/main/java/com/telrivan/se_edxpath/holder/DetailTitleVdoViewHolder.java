/*
 * Caches the thumbnail ImageView of the video title row so that binding code can load a picture
 * into it directly.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

public class DetailTitleVdoViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgThumb;
    public DetailTitleVdoViewHolder(View itemView) {
        super(itemView);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
    }
}
