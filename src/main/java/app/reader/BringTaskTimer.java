/*
 * Timer task that sends message 1 to the owner's redrawHandler once, then flags itself cancelled
 * and cancels the owner's timer.
 */
package app.reader;

import java.util.TimerTask;

class BringTaskTimer extends TimerTask 
{
	final EpubView owner ; 
    
	BringTaskTimer( EpubView owner ){
		this.owner = owner ;
	}
	
	@Override
	public void run() {
	    // The flag turns any later tick into a no-op, even before cancelBringTimer has taken
	    // effect.
	    if ( owner.bringTaskCancelled )
	    	return ;
	    	
		owner.redrawHandler.obtainMessage(1).sendToTarget(); 
	    owner.bringTaskCancelled = true ;
	    
	    owner.cancelBringTimer() ;    
	}
}
