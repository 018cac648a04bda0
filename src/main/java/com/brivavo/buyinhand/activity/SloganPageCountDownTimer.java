/*
 * Countdown for the slogan screen. Ticks are ignored. When the time is up it moves to the welcome
 * page only if a network is available; otherwise it just shows a toast and stays.
 */
package com.brivavo.buyinhand.activity;

import android.os.CountDownTimer;

import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class SloganPageCountDownTimer extends CountDownTimer {
	final SloganPageActivity activity;
	SloganPageCountDownTimer(SloganPageActivity sloganPageActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = sloganPageActivity;
	}

	@Override
	public void onFinish() {
		//判断网络是否可用
		if (!ViewUtil.isNetworkAvailable(activity.getApplicationContext())) {
			ToastUtil.show(activity.getApplicationContext(), "没有连接网络");
		} else {
			activity.enterWelcomePage();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
