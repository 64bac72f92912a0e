package app.reader;

/**
 * Reads the table of contents and gives the spine items their titles after the OPF is parsed.
 */
class ParseTask implements Runnable {
	final EpubParser owner;

	ParseTask(EpubParser owner) {
		this.owner = owner;
	}

	public void run() {
		owner.parseToc();
		owner.assignTitles();
	}
}
