package app.reader;

/**
 * The highlight a drawn rectangle belongs to; matches tells whether another highlight covers the
 * same text range of the same chapter.
 */
public class HighlightStyle extends Highlight {

    /**
     * Copies the position, colour and note of a highlight.
     */
    static HighlightStyle of(Highlight h) {
        HighlightStyle style = new HighlightStyle();
        style.bookCode = h.bookCode;
        style.chapterIndex = h.chapterIndex;
        style.pageIndex = h.pageIndex;
        style.startIndex = h.startIndex;
        style.startOffset = h.startOffset;
        style.endIndex = h.endIndex;
        style.endOffset = h.endOffset;
        style.color = h.color;
        style.styleIndex = h.styleIndex;
        style.text = h.text;
        style.note = h.note;
        style.isNote = h.isNote;
        style.forSearch = h.forSearch;
        style.selectedText = h.selectedText;
        style.chapterHref = h.chapterHref;
        style.bookPath = h.bookPath;
        return style;
    }

    boolean matches(Highlight other) {
        return other != null && chapterIndex == other.chapterIndex
                && startIndex == other.startIndex && startOffset == other.startOffset
                && endIndex == other.endIndex && endOffset == other.endOffset;
    }
}
