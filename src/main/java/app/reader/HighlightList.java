/*
 * Stores highlights in an untyped list that get casts back to Highlight; an index out of range
 * throws.
 */
package app.reader;

import java.util.ArrayList;

public class HighlightList {
	ArrayList items;

	public int size() {
		return this.items.size();
	}

	public Highlight get(int index) {
		return (Highlight) this.items.get(index);
	}

	public void add(Highlight p) {
		this.items.add(p);

	}

	public HighlightList() {
		super();
		this.items = new ArrayList();
	}
}
