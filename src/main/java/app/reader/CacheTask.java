/*
 * On each tick, takes the first queued page from the owner's pagesToCache and posts a
 * PageChangeTask3 for it with a free web view. Ticks do nothing while sliding is off, the curl
 * offset has reached the pause threshold, the view is busy, the queue is empty or no view is free.
 */
package app.reader;

import java.util.TimerTask;

class CacheTask extends TimerTask {

	final EpubView owner ;
	
	CacheTask( EpubView owner ){
		this.owner = owner ;
	}
	
	@Override
	public void run() {
		if ( !owner.slideEnabled) return;
		if ( owner.curlOffset >= owner.cacheTaskPauseThreshold) return;
		if ( owner.viewState == ViewState.BUSY) return;
		if ( owner.pagesToCache.size() == 0) return;
		
		PageWebView view = owner.getFreeWebView();
		if ( view==null) return;
		
		Integer idx = (Integer) owner.pagesToCache.get(0);
		owner.pagesToCache.remove(0);
		
		final int page = idx ;
		owner.handler.post(new PageChangeTask3(owner,page,view));

		owner.log("cacheTask for "+idx);
			
		// Raising curlOffset by cachingTaskWeight brings the check against cacheTaskPauseThreshold
		// closer.
		owner.addCurlOffset(owner.cachingTaskWeight);
	}
}
