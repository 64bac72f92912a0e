package com.telrivan.videoplayer;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a player is told besides its path: the engine options and whether the control bar is
 * shown. VideoPlayerController holds the defaults; each VideoView starts from a copy of them.
 */
public class VideoInfo {
    /**
     * Insertion order is kept; a replaced option moves to the end.
     */
    private final Set<Option> options = new LinkedHashSet<>();
    private boolean showControls;

    VideoInfo() {
    }

    VideoInfo(VideoInfo defaults) {
        // A copy taken at creation, so later changes to the defaults do not reach this view.
        options.addAll(defaults.options);
        showControls = defaults.showControls;
    }

    /**
     * The options are a set: an option with the same category and name replaces the earlier one.
     */
    public void addOption(Option option) {
        // Set.add keeps the old equal element, so without remove first the new value would be
        // dropped.
        options.remove(option);
        options.add(option);
    }

    Set<Option> getOptions() {
        // Read-only view; callers cannot change the options past addOption.
        return Collections.unmodifiableSet(options);
    }

    /**
     * Shows the player's control bar (play/pause, position). It appears when the state changes
     * and on a tap on the video.
     */
    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    boolean isShowControls() {
        return showControls;
    }
}
