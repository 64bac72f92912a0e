/*
 * Builds and fills one banner page. createView inflates the layout and keeps its image, title and
 * progress views in fields. UpdateUI then loads the banner's cover into that image view.
 * createView must run first because UpdateUI reads those fields. Mode 1 crops the image to fill
 * its view.
 */
package com.telrivan.se_edxpath.banner.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.json.BannerData;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageHolderView implements Holder<BannerData> {
    private ImageView imgThumb;
    private TextView txtTitle;
    private ProgressBar progressBar;

    /**
     * Only the value 1 changes anything: it makes createView use centre cropping.
     */
    private int mMode;

    public ImageHolderView(int mode) {
        mMode = mode;
    }

    @Override
    public void UpdateUI(Context context, final int position, BannerData data) {
        // The actual cover image is used when present, and the plain cover only when it is null.
        BitmapTypeRequest<String> load =
                Glide.with(context)
                        .load(data.getCover_image_actual() == null ? data.getCover_image():data.getCover_image_actual())
                        .asBitmap();

        load.error(R.drawable.ic_banner);
        load.placeholder(R.drawable.ic_banner);

        // Once the bitmap arrives, the progress bar is hidden and the image is shown.
        load.into(new BitmapImageViewTarget(imgThumb) {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                progressBar.setVisibility(View.GONE);
                imgThumb.setImageBitmap(resource);
            }
        });
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
        txtTitle = (TextView)view.findViewById(R.id.txtTitle);
        progressBar = (ProgressBar)view.findViewById(R.id.progress);

        if (mMode == 1) {
            imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return view;
    }
}
