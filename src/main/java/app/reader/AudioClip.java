package app.reader;

/**
 * The audio element of a media overlay par. The parser stores the SMIL clock values as text;
 * normalizeClip turns them into clipBegin and clipEnd in milliseconds. A missing clipEnd plays to
 * the end of the file.
 */
public class AudioClip {
	/**
	 * clipEnd keeps this when clipEndText is missing or unreadable, meaning play to the end of the
	 * file.
	 */
	public static final int END_OF_FILE = Integer.MAX_VALUE;

	public String id = new String();
	public String src = new String();
	public String path = new String();
	public String url = new String();
	public String clipBeginText;
	public String clipEndText;
	public int clipBegin = 0;
	public int clipEnd = END_OF_FILE;

	public void normalizeClip() {
		// An empty path falls back to the raw src.
		if (path == null || path.isEmpty())
			path = src;
		int begin = parseClock(clipBeginText);
		int end = parseClock(clipEndText);
		// parseClock gives -1 for missing or bad text, so begin falls back to 0 and end to
		// END_OF_FILE.
		clipBegin = begin < 0 ? 0 : begin;
		clipEnd = end < 0 ? END_OF_FILE : end;
	}

	/**
	 * SMIL clock value to milliseconds: hh:mm:ss.fff, mm:ss.fff, or a timecount with h, min, s
	 * or ms (bare numbers are seconds), optionally after "npt=". -1 when missing or unreadable.
	 */
	static int parseClock(String value) {
		if (value == null)
			return -1;
		String v = value.trim();
		if (v.startsWith("npt="))
			v = v.substring(4).trim();
		if (v.isEmpty())
			return -1;
		try {
			if (v.indexOf(':') != -1) {
				String[] parts = v.split(":");
				double seconds = 0;
				for (int i = 0; i < parts.length; i++)
					seconds = seconds * 60 + Double.parseDouble(parts[i].trim());
				return (int) Math.round(seconds * 1000);
			}
			double factor = 1000;
			// "ms" is checked before "s" because it also ends in "s". For example, "500ms" is 500,
			// "1.5min" is 90000 and "2" is 2000.
			if (v.endsWith("ms")) {
				factor = 1;
				v = v.substring(0, v.length() - 2);
			} else if (v.endsWith("min")) {
				factor = 60000;
				v = v.substring(0, v.length() - 3);
			} else if (v.endsWith("h")) {
				factor = 3600000;
				v = v.substring(0, v.length() - 1);
			} else if (v.endsWith("s")) {
				v = v.substring(0, v.length() - 1);
			}
			return (int) Math.round(Double.parseDouble(v.trim()) * factor);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
