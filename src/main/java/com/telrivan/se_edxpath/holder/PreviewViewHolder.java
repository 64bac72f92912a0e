/*
 * Implements the banner library's Holder contract for one preview page. createView inflates
 * item_preview and keeps its ImageView and ProgressBar in fields. UpdateUI then uses Glide to load
 * the page's cover_image_actual URL as a bitmap into that ImageView. Call order matters: UpdateUI
 * reads fields that only createView sets, so it must come after createView on the same instance.
 * One holder therefore serves one page view.
 */
package com.telrivan.se_edxpath.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.banner.holder.Holder;
import com.telrivan.se_edxpath.json.BannerData;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;

public class PreviewViewHolder implements Holder<BannerData> {
    private ImageView imageView;
    private ProgressBar progressBar;
    @Override
    public void UpdateUI(Context context, int position, BannerData data) {
        // The load is asynchronous, and the progress bar stays visible until onResourceReady runs.
        Glide.with(context)
                .load(data.getCover_image_actual())
                .asBitmap()
                .into(
                        new BitmapImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                                super.onResourceReady(bitmap, glideAnimation);
                                // Only the success callback hides the progress bar, so a load that
                                // fails or never finishes keeps it showing.
                                progressBar.setVisibility(View.GONE);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                );
    }

    @Override
    public View createView(Context context) {
        // With a null parent, the root element's layout_ attributes in item_preview are not
        // applied when inflating.
        View view = LayoutInflater.from(context).inflate(R.layout.item_preview,null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        return view;
    }
}
