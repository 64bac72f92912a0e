package app.reader;

/**
 * The script injected into the search and capture views.
 */
final class Scripts {
	private Scripts() {
	}

	/**
	 * The page script (findAll among its functions) as one line without comments: it is loaded as
	 * a javascript: URL, which drops line breaks.
	 */
	static String getScript() {
		return BuildInfo.buildScript2().replaceAll("(?s)/\\*.*?\\*/", "").replace('\n', ' ').replace('\t', ' ');
	}
}
