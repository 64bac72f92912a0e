/*
 * Callbacks through which the view gets a chapter's highlights, reports inserted, updated, deleted
 * and tapped highlights and note icons, and hands drawing of highlight rects, carets and note
 * icons to the implementer.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public interface HighlightListener {
	HighlightList getHighlightsForChapter(int chapterIndex);
	void onHighlightInserted(Highlight highlight);
	void onHighlightUpdated(Highlight highlight);
	void onHighlightDeleted(Highlight highlight);
	void onHighlightHit(Highlight highlight, int x, int y,
			Rect pageRect,
			Rect chapterRect);
	void onNoteIconHit(Highlight highlight);
	void onDrawHighlightRect(Canvas canvas, Highlight highlight, Rect rect);
	void onDrawCaret(Canvas canvas, TouchArea area);
	Bitmap getNoteIconBitmapForColor(final int size, final int color);
	Rect getNoteIconRect(int left, int right);
}
