package app.reader;

import android.graphics.Rect;

/**
 * Hit area around a point, carrying text and bounds. setPosition centres it with 40 px radii,
 * copyFrom clones another area and marks it copied, and contains tests a point against the area's
 * box.
 */
public class TouchArea {
	public boolean visible;
	public boolean copied;
	public int centerX;
	public int centerY;
	public int radiusX;
	public int radiusY;
	public String text;
	public int left;
	public int top;
	public int right;
	public int bottom;
	Rect bounds;

	TouchArea() {
		this.copied = false;
	}
	public void copyFrom(TouchArea touchArea) {
		if (touchArea == null) {
			return;
		}
		this.centerX = touchArea.centerX;
		this.centerY = touchArea.centerY;
		this.radiusX = touchArea.radiusX;
		this.radiusY = touchArea.radiusY;
		this.text = touchArea.text;
		this.left = touchArea.left;
		this.top = touchArea.top;
		this.right = touchArea.right;
		this.bottom = touchArea.bottom;
		// A new Rect is made so the two areas do not share one bounds object. The source must have
		// bounds, and visible is not copied.
		this.bounds = new Rect(touchArea.bounds);
		this.copied = true;
	}

	// the hit area reaches three times farther horizontally than vertically
	public boolean contains(int x, int y) {
		// Example after setPosition(100, 200): x must lie strictly between -20 and 220 and y
		// strictly between 160 and 240; points on an edge miss.
		if (this.centerX - this.radiusX * 3 < x && this.centerX + this.radiusX * 3 > x &&
			this.centerY - this.radiusY < y && this.centerY + this.radiusY > y) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets both radii to 40 and clears copied, marking the area as set directly rather than
	 * cloned.
	 */
	public void setPosition(int x, int y) {
		this.centerX = x;
		this.centerY = y;
		this.radiusX = 40;
		this.radiusY = 40;
		this.copied = false;
	}
}
