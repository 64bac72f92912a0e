/*
 * Backward counterpart of ReloadTask22: clears curlInProgress and autoFlip, turns to the previous
 * page and starts the bring timer on the reader reached through the step's task.
 */
package app.reader;

class ReloadTask3 implements Runnable {
	final ScrollAnimationStep owner;

	ReloadTask3(ScrollAnimationStep scrollAnimationStep) {
		this.owner = scrollAnimationStep;
	}

	public void run() {
		this.owner.task.reader.curlInProgress = false;
		this.owner.task.reader.curlView.autoFlip = false;
		this.owner.task.reader.turnToPrevious();
		this.owner.task.reader.startBringTimer();
	}
}
