package app.reader;

/**
 * An entry of the OPF guide.
 */
public class GuideReference {
	public String type = new String();
	public String title = new String();
	public String href = new String();
}
