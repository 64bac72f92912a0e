/*
 * When run, passes the stored selection to the owner's documentCallback.selectionStarted,
 * converting both stored PageRect values to rectangles at that moment.
 */
package app.reader;

class SelectionStartRunnable implements Runnable {
	
	final ChapterView owner ;
	
	private final Highlight selection ;
	private final PageRect startTime;
	private final PageRect endTime;
	
	SelectionStartRunnable( ChapterView owner, Highlight selection, PageRect startTime, PageRect endTime  ){
		this.owner = owner ;
		this.selection = selection ;
		this.startTime = startTime ;
		this.endTime = endTime ;
	}
	
	public void run(){
			
		// The conversion happens when the runnable executes, not when it is created.
		owner.documentCallback.selectionStarted(selection, startTime.toRect(), endTime.toRect());
	}
}
