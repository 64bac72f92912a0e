package app.reader;

/**
 * A node of a media overlay body: a container (seq) or a leaf (par).
 */
public abstract class TocNode {
	public boolean isContainer() {
		return false;
	}
}
