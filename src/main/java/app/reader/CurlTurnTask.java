package app.reader;

/**
 * Hands a finished curl from the GL thread to the UI thread.
 */
class CurlTurnTask implements Runnable {
	final CurlView view;
	private final int turned;

	CurlTurnTask(CurlView view, int turned) {
		this.view = view;
		this.turned = turned;
	}

	public void run() {
		// turned is 1 after a forward turn and -1 after a backward one.
		view.completeTurn(turned);
	}
}
