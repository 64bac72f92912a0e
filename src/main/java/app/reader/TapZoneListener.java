/*
 * Turns pages on touches near the side edges of the navigation view, using x relative to the view.
 * It checks no action type, so every event it receives can turn a page. It always returns false,
 * leaving the event unconsumed, and does nothing while no book is loaded.
 */
package app.reader;

import android.view.MotionEvent;
import android.view.View;

class TapZoneListener implements View.OnTouchListener {
    final ChapterView owner;

    TapZoneListener(ChapterView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.book == null) {
            return false;
        } else {
            int[] location = new int[2];
            owner.navigationView.getLocationOnScreen(location);
            int x = (int) event.getX();
            int y = (int) event.getY();
            int ox = location[0];
            int oy = location[1];
            // Left fifth: with width 1000, x below 200 moves forward, animated unless
            // animationType is None.
            if (x < owner.navigationView.getWidth() / 5) {
                if (owner.animationType != PageTurnMode.None)
                    owner.startForwardTurn();
                else
                    owner.moveForwardPage();
            }
            // Right fifth: x above 800 of 1000 moves backward.
            if (x > (int) ((float) owner.navigationView.getWidth() * 0.8F)) {
                if (owner.animationType != PageTurnMode.None)
                    owner.startBackwardTurn();
                else
                    owner.moveBackwardPage();
            }
            return false;
        }
    }
}
