package app.reader;

/**
 * The position reported by onPageMoved. In the fixed layout one chapter is one page.
 */
public class PageInfo {
	public int bookCode;
	public int pageIndex;
	public int numberOfPagesInChapter;
	public int chapterIndex;
	public int numberOfChapters;
	public double pagePositionInChapter;
	public double pagePositionInBook;
	public int startOffset;
	public int endOffset;
	public String text;
}
