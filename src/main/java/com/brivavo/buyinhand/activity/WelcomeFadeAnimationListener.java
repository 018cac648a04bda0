/*
 * Chains the welcome animations: when this fade starts, the end animation begins on endImage, and
 * when the fade ends the faded view is hidden.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.view.animation.Animation;

class WelcomeFadeAnimationListener implements Animation.AnimationListener {

	WelcomeFadeAnimationListener(WelcomePageActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	final WelcomePageActivity activity;
	private final View view;

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// Clearing the animation first lets GONE take effect and free the view's layout space.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.playEndAnimation(activity.endImage);
	}
}
