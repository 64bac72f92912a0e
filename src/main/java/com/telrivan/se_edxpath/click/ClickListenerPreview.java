package com.telrivan.se_edxpath.click;

import android.view.View;

import java.util.ArrayList;

/**
 * Told when a preview page is tapped, with its position and the page image paths.
 */
public interface ClickListenerPreview {
    /**
     * position indexes into covers; view is the tapped page's own view.
     */
    void itemClicked(View view, int position, ArrayList<String> covers);
}
