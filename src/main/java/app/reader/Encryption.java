package app.reader;

import java.util.ArrayList;

/**
 * Holder whose two lists start empty, so they are not null after construction.
 */
public class Encryption {
	public String title;
	public ArrayList items = new ArrayList();
	public ArrayList subItems = new ArrayList();
	
	public Encryption() {
	}
}
