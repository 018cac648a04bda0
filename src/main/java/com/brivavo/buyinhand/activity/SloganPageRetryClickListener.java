/*
 * Retry button handler for the slogan screen. With a network, it cancels splashTimer before
 * entering the welcome page, so the timer's onFinish cannot enter it a second time; without one,
 * it only shows a toast.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class SloganPageRetryClickListener implements View.OnClickListener {
	final SloganPageActivity activity;
	SloganPageRetryClickListener(SloganPageActivity sloganPageActivity) {
		activity = sloganPageActivity;
	}

	@Override
	public void onClick(View v) {
		if (!ViewUtil.isNetworkAvailable(activity.getApplicationContext())) {
			ToastUtil.show(activity.getApplicationContext(), "没有连接网络");
		} else {
			activity.splashTimer.cancel();
			activity.enterWelcomePage();
		}
	}
}
