/*
 * Last step of the forward curl chain: clears the curl flags, turns to the next page and starts
 * the bring timer on the EpubView two owners up.
 */
package app.reader;

class ReloadTask22 implements Runnable {
	final ScrollTask2 owner;

	ReloadTask22(ScrollTask2 scrollTask2) {
		this.owner = scrollTask2;
	}

	public void run() {
		this.owner.owner.owner.curlInProgress = false;
		this.owner.owner.owner.curlView.autoFlip = false;
		this.owner.owner.owner.turnToNext();
		this.owner.owner.owner.startBringTimer();
	}
}
