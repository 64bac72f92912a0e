package app.reader;

/**
 * A table-of-contents entry. chapterIndex is the spine index the entry points to, the same value
 * as spineIndex.
 */
public class NavPoint {
	public String label = new String();
	public String src = new String();
	public String href = new String();
	public String fragment = new String();
	public int depth;
	public int order;
	public int spineIndex;
	public int chapterIndex;
}
