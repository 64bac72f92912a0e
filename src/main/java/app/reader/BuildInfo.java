package app.reader;

/**
 * Engine version and the page script served as fixedScript.js.
 */
final class BuildInfo {
	private static String pageScript;

	private BuildInfo() {
	}

	static String getVersion() {
		return PortUtil.getVersion();
	}

	/**
	 * Builds the page script once and keeps it.
	 */
	static synchronized void ensureScripts() {
		if (pageScript == null)
			pageScript = buildPageScript();
	}

	/**
	 * The whole fixedScript.js; the host's custom script is appended by the caller.
	 */
	static String buildScript2() {
		ensureScripts();
		return pageScript;
	}

	private static String buildPageScript() {
		// The page functions (selection, highlights, search markers) come with the script issue.
		return "";
	}
}
