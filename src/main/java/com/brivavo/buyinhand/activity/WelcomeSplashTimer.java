/*
 * Countdown whose end starts the welcome start animation on startImage; ticks are ignored, so the
 * delay is just millisInFuture.
 */
package com.brivavo.buyinhand.activity;

import android.os.CountDownTimer;

class WelcomeSplashTimer extends CountDownTimer {

	WelcomeSplashTimer(WelcomePageActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	final WelcomePageActivity activity;

	@Override
	public void onFinish() {
		activity.playStartAnimation(activity.startImage);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
