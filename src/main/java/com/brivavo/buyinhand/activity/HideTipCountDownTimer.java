/*
 * Timer that hides the activity's background tip image when it finishes; its ticks do nothing, so
 * only the total duration matters.
 */
package com.brivavo.buyinhand.activity;

import android.os.CountDownTimer;
import android.view.View;

class HideTipCountDownTimer extends CountDownTimer {
	final CategorySettingsActivity activity;
	HideTipCountDownTimer(CategorySettingsActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity=activity;
	}

	public void onFinish() {
		activity.backgroundImage.setVisibility(View.GONE);
	}

	public void onTick(long millisUntilFinished) {
	}

}
