/*
 * Timer task that lowers the reader's curl offset by the normal decrease weight on each run,
 * clamps it at zero, and logs any nonzero remainder.
 */
package app.reader;

import java.util.TimerTask;

class CurlTimerTask extends TimerTask {
	final EpubView reader;
	
	CurlTimerTask(EpubView reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
    	reader.curlOffset -= reader.normalDecreaseWeight;
    	if (reader.curlOffset < 0)
    		reader.curlOffset = 0;
    	if (reader.curlOffset != 0) {
    		reader.log("weightedLoad = " + reader.curlOffset);
    	}
	}
}
