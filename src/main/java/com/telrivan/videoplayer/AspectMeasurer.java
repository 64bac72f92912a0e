package com.telrivan.videoplayer;

import android.view.View;

/**
 * Computes the size of a video surface view from the video size, the aspect mode and the measure
 * specs its parent gives. Mode 0 fits the whole picture inside the bounds (the default); mode 1
 * fills the bounds and lets the parent crop what overflows. Other codes measure like mode 0.
 */
public class AspectMeasurer {
    private static final int ASPECT_FILL = 1;

    private final View view;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio;
    private int measuredWidth;
    private int measuredHeight;

    public AspectMeasurer(View view) {
        this.view = view;
    }

    public void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void doMeasure(int widthSpec, int heightSpec) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            // No picture yet: measure the way a plain View does.
            measuredWidth = View.getDefaultSize(view.getMinimumWidth(), widthSpec);
            measuredHeight = View.getDefaultSize(view.getMinimumHeight(), heightSpec);
            return;
        }
        int boundWidth = bound(widthSpec, videoWidth);
        // An UNSPECIFIED spec carries no size, so the video's own size is the bound on that axis.
        int boundHeight = bound(heightSpec, videoHeight);
        // True when the picture is wider (relative to its height) than the bounds.
        boolean wider = (long) videoWidth * boundHeight > (long) videoHeight * boundWidth;
        // Fill picks the other side to match, so the picture covers the bounds and overflows on
        // the remaining axis.
        if (aspectRatio == ASPECT_FILL) {
            wider = !wider;
        }
        if (wider) {
            measuredWidth = boundWidth;
            // Long keeps the product from overflowing int. Example: fit, video 1920x1080 in
            // 1000x1000 bounds gives 1000 x 562.
            measuredHeight = (int) ((long) boundWidth * videoHeight / videoWidth);
        } else {
            measuredHeight = boundHeight;
            // Example: fit, video 1080x1920 in 1000x1000 bounds gives 562 x 1000; fill takes the
            // other branch and gives 1000 x 1777.
            measuredWidth = (int) ((long) boundHeight * videoWidth / videoHeight);
        }
    }

    private static int bound(int spec, int videoSize) {
        return View.MeasureSpec.getMode(spec) == View.MeasureSpec.UNSPECIFIED ? videoSize : View.MeasureSpec.getSize(spec);
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
