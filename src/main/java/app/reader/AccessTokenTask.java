package app.reader;

import android.os.AsyncTask;
import android.util.Log;

class AccessTokenTask extends AsyncTask<String, Void, String> {
	final KeyClient owner;
	private KeyClient token = null;
	
	public AccessTokenTask(KeyClient owner, KeyClient token) {
		this.owner = owner;
		this.token = token;
	}
	
	/**
	 * Runs off the UI thread and needs params[0] and params[1]. A failure is logged and yields
	 * null.
	 */
	protected String requestAccessToken(String... params) {
		String accessToken = null;
		try {
			accessToken = owner.requestToken(params[0], params[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}
	
	/**
	 * Runs on the UI thread, and a null result leaves the token unchanged. The token is stored on
	 * the KeyClient passed in, not on owner.
	 */
	protected void applyToken(String accessToken) {
		if (accessToken != null) {
			token.token = accessToken;
			Log.w("EPub", "accessToken received");
		}
	}

	 /** The system calls this to perform work in a worker thread and
	   * delivers it the parameters given to AsyncTask.execute() */
	@Override
	protected String doInBackground(String... params) {
		return requestAccessToken(params);
	}
	 /** The system calls this to perform work in the UI thread and delivers
	   * the result from doInBackground() */
	 protected void onPostExecute(String result) {
		 applyToken(result);
	 }
}
