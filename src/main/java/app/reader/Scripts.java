package app.reader;

/**
 * The script injected into the search and capture views.
 */
final class Scripts {
	private Scripts() {
	}

	static String getScript() {
		// findAll comes with the script issue.
		return "";
	}
}
