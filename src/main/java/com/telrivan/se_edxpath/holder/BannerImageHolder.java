/*
 * Holds the banner_image view of a banner row and stretches it with FIT_XY, which fills the view
 * and ignores the image's aspect ratio.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

public class BannerImageHolder extends RecyclerView.ViewHolder {
    public ImageView bannerImage;
    public BannerImageHolder(View itemView) {
        super(itemView);
        bannerImage = (ImageView) itemView.findViewById(R.id.banner_image);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
