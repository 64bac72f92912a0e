/*
 * Contract for views that resize to a video's pixel size and an aspect-ratio setting.
 */
package com.telrivan.videoplayer;

public interface VideoSizeAware {
    void setVideoSize(int w, int h);

    void setAspectRatio(int ratio);
}
