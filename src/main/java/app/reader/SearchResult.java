package app.reader;

/**
 * One search hit. A result whose text is "Search Finished" is the summary of a chapter or of the
 * whole search.
 */
public class SearchResult {
	public String text;
	public String path;
	public String chapterTitle;
	public String tagName;
	public int startIndex;
	public int startOffset;
	public int endOffset;
	public int chapterIndex;
	public int pageIndex;
	public int numberOfSearched;
	public int numberOfSearchedInChapter;
	public int numberOfPagesInChapter;
	public int numberOfChaptersInBook;
	public int pageHitIndex;
	public int runHitIndex;
	public int globalIndex;
	public double pagePositionInChapter;
	public double pagePositionInBook;
}
