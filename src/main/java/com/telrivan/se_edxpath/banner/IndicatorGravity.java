/*
 * Maps a banner indicator position to an Android Gravity constant, and an int setting to a
 * position.
 */
package com.telrivan.se_edxpath.banner;

import android.view.Gravity;

public enum IndicatorGravity {
    LEFT, CENTER, RIGHT;

    public static int toGravity(IndicatorGravity indicatorGravity) {
        switch (indicatorGravity) {
            case LEFT:
                return Gravity.LEFT;
            case RIGHT:
                return Gravity.RIGHT;
            case CENTER:
                return Gravity.CENTER;
        }
        return Gravity.RIGHT;
    }

    public static IndicatorGravity valueOf(int val) {
        // The value wraps with modulo 3, so 4 gives CENTER; negative values leave a negative
        // remainder and fall to RIGHT.
        switch (val % 3) {
            case 0:
                return LEFT;
            case 1:
                return CENTER;
            default:
                return RIGHT;
        }
    }
}
