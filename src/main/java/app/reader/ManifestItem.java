package app.reader;

/**
 * A manifest entry of the OPF.
 */
public class ManifestItem {
	public String id = new String();
	public String href = new String();
	public String mediaType = new String();
	public String properties = new String();
	public String mediaOverlay = new String();
	public boolean hasOverlay = false;
}
