package app.reader;

class ReloadTask3 implements Runnable {
	final ScrollAnimationStep owner;

	ReloadTask3(ScrollAnimationStep scrollAnimationStep) {
		this.owner = scrollAnimationStep;
	}

	/**
	 * Clears both drag flags before pageDragEnd, then restarts the bring timer.
	 */
	public void run() {
		this.owner.task.owner.dragging = false;
		this.owner.task.owner.curlView.pendingStop = false;
		this.owner.task.owner.pageDragEnd();
		this.owner.task.owner.startBringTimer();
	}
}
