package app.reader;

import android.os.AsyncTask;

/**
 * Parses the book off the calling thread; errors are logged by loadEpub4 and end the task.
 */
class BookLoadTask extends AsyncTask<Void, Void, Void> {
	final EpubBook owner;

	BookLoadTask(EpubBook owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Every exception stops here, so the background thread never ends with the error.
		try {
			owner.loadEpub4();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends EpubBook's wait on finished after a parse error too.
			owner.getCache().finished = true;
		}
		return null;
	}
}
