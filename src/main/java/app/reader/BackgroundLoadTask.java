package app.reader;

import android.os.AsyncTask;

class BackgroundLoadTask extends AsyncTask<Void, Void, Void> {
	final EpubSession owner;
	
	BackgroundLoadTask(EpubSession owner) {
		this.owner = owner;
	}
	
	/**
	 * Picks the loader by the process flag; exceptions are logged, so the task always ends with
	 * null.
	 */
	protected Void loadInBackground(Void... params) {
		try {
			if (!owner.mainProcess)
				owner.loadEpub3();
			else
				owner.loadEpub22();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends the caller's wait on finished after a parse error too, and when loadAndPost
			// fails to make its Handler off a Looper thread.
			owner.book.finished = true;
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}
}
