package app.reader;

import android.os.AsyncTask;

/**
 * Background task that sends the reader's stats request on a worker thread, which keeps that call
 * off the UI thread.
 */
class InitTask extends AsyncTask<Void, Void, Void> {
	final EpubView reader;
	
	InitTask(EpubView reader) {
		this.reader = reader;
	}
	
	protected Void runInBackground(Void... params) {
   		reader.sendStatsRequest();
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}
	
}
