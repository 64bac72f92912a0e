package com.telrivan.se_edxpath.click;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Told when a shelf row is tapped, with its position and the rows of the list.
 */
public interface ClickListenerShelf {
    /**
     * position indexes into shelf; each row maps string keys to strings.
     */
    void itemClicked(View view, int position, ArrayList<HashMap<String, String>> shelf);
}
