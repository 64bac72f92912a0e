/*
 * Overlay View that passes touch gestures to the ChapterView given through setOwner. Down and move
 * events go to touchDown and touchMove. On release, horizontal travel under 8 pixels counts as a
 * tap: the left half calls redraw and the right half calls showNextPage. Longer travel ends the
 * drag with touchUp.
 */
package app.reader;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class TouchOverlayView extends View {
    ChapterView owner;
    boolean dragging = false;
    int downX;

    public TouchOverlayView(Context ctx) {
        super(ctx);
    }

    public void setOwner(ChapterView cv) {
        this.owner = cv;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setOwner must be called before any touch arrives, because owner is dereferenced with no
        // null check.
        super.onTouchEvent(event);

        // Returning false for fixed-width layouts, or when no book is loaded, leaves the gesture
        // unhandled by this view.
        if (owner.isFixedWidth) return false;

        if (owner.book == null) return false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                owner.touchDown(x, y);
                downX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                dragging = true;
                owner.touchMove(x, y);
                break;

            case MotionEvent.ACTION_UP:
                // Only horizontal distance from downX counts: down at 100 and up at 105 is a tap,
                // while up at 110 goes to touchUp.
                if (Math.abs(x - downX) < 8) {
                    // 화면 왼쪽/오른쪽 절반 터치 → 페이지 전환
                    if (x < getWidth() / 2) {
                        owner.redraw(); // 이전 페이지
                    } else {
                        owner.showNextPage(); // 다음 페이지
                    }
                    dragging = false;
                    return false;
                }
                owner.touchUp(x, y);
                dragging = false;
                return false;
        }
        // Down, move and any other action return true so that this view keeps receiving the
        // gesture's later events.
        return true;
    }
}
