/*
 * When the welcome animation ends, clears it from the view and starts the countdown once.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.view.animation.Animation;

class WelcomeAnimationEndListener implements Animation.AnimationListener {

	WelcomeAnimationEndListener(WelcomePageActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	final WelcomePageActivity activity;
	private final View view;

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// hasStarted is cleared after the countdown starts, so a later end event does not start a
		// second countdown.
		if (activity.hasStarted) {
			activity.startCountdown();
			activity.hasStarted = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
