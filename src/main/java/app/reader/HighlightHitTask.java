package app.reader;

class HighlightHitTask implements Runnable {
	final ChapterView reader;
	private final Highlight highlight;
	private final PageRect startRect;
	private final PageRect endRect;
	
	HighlightHitTask(ChapterView reader, Highlight highlight, PageRect startRect, PageRect endRect) {
		this.reader = reader;
		this.highlight = highlight;
		this.startRect = startRect;
		this.endRect = endRect;
	}

	/**
	 * Reports the hit highlight with the converted drag-start position and both rects; startRect,
	 * endRect and bookHighlights must be non-null.
	 */
	@Override
	public void run() {
        reader.bookHighlights.onHighlightHit(highlight, reader.offsetX(reader.dragStartX), 
        		reader.offsetY(reader.dragStartY), startRect.toRect(), endRect.toRect());
	}
}
