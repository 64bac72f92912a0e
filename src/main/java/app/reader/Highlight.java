package app.reader;

/**
 * A highlight or note over a text range, given as (element index, character offset) pairs at the
 * start and end. It also carries the current selection. color is 0xRRGGBB.
 */
public class Highlight {
	public int bookCode;
	public int chapterIndex;
	public int pageIndex;
	public int startIndex;
	public int startOffset;
	public int endIndex;
	public int endOffset;
	public int color;
	public int styleIndex;
	public String text;
	public String note;
	public boolean isNote;
	public boolean forSearch;
	public String selectedText;
	public String chapterHref;
	public String bookPath;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Highlight() {
	}
}
