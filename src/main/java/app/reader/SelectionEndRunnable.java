/*
 * When run, passes the stored selection to the owner's documentCallback.selectionEnded, converting
 * both stored PageRect values to rectangles at that moment.
 */
package app.reader;

class SelectionEndRunnable implements Runnable {
	
	final ChapterView owner ;
	
	private final Highlight selection ;
	private final PageRect startTime;
	private final PageRect endTime;
	
	SelectionEndRunnable( ChapterView owner, Highlight selection, PageRect startTime, PageRect endTime  ){
		this.owner = owner ;
		this.selection = selection ;
		this.startTime = startTime ;
		this.endTime = endTime ;
	}
	
	public void run(){
			
		// toRect runs here rather than in the constructor, so the conversion happens when the
		// runnable executes.
		owner.documentCallback.selectionEnded(selection, startTime.toRect(),
				endTime.toRect());				
	}
}
