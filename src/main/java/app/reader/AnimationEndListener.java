package app.reader;

import android.view.animation.Animation;

/**
 * Returns the view to the normal state when a slide animation ends.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final EpubView owner;

	AnimationEndListener(EpubView owner) {
		this.owner = owner;
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Start and repeat are ignored; only the end of a slide puts the view back to NORMAL.
	 */
	public void onAnimationEnd(Animation animation) {
		owner.viewState = ViewState.NORMAL;
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
