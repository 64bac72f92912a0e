/*
 * Keeps the SliderLayout found under the slider id so that binding code can fill the carousel
 * without searching the row again.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.daimajia.slider.library.SliderLayout;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public SliderLayout sliderLayout;
    public BannerViewHolder(View itemView) {
        super(itemView);
        sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider);
    }
}
