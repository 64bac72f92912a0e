package app.reader;

/**
 * A spine entry. path is the absolute chapter URL, relativePath the OPF href, encodedPath the URL
 * of its media overlay (SMIL) and encoded tells that it has one.
 */
public class SpineItem {
	public String idref = new String();
	public String linear = "yes";
	public String path = new String();
	public String relativePath = new String();
	public String encodedPath = new String();
	public String title = new String();
	public boolean encoded = false;
}
