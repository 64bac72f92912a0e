/*
 * A TextureView whose size comes from an AspectMeasurer. setVideoSize and setAspectRatio hand
 * their values to the measurer and then request a layout, and onMeasure reports whatever
 * dimensions the measurer computes.
 */
package com.telrivan.videoplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * TextureView that sizes itself through an AspectMeasurer.
 */
public class AspectTextureView extends TextureView implements
        VideoSizeAware {
    private AspectMeasurer measurer;

    public AspectTextureView(Context context) {
        super(context);
        init();
    }

    private void init() {
        measurer = new AspectMeasurer(this);
    }

    @Override
    public void setVideoSize(int w, int h) {
        // Zero or negative sizes are dropped, so the measurer never receives them and no relayout
        // happens.
        if (w <= 0 || h <= 0) {
            return;
        }
        measurer.setVideoSize(w, h);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }

    @Override
    public void setAspectRatio(int ratio) {
        measurer.setAspectRatio(ratio);
        requestLayout();
    }
}
