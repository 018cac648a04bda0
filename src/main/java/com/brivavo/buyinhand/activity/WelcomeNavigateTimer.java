/*
 * Countdown that leaves the welcome page when it ends. It does nothing without a network, or when
 * canSkip has been cleared as a banner tap does. Otherwise it goes to category settings on the
 * first launch and to the sliding-menu screen after that.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class WelcomeNavigateTimer extends CountDownTimer {

	WelcomeNavigateTimer(WelcomePageActivity activity, long millisInFuture,
			long countDownInterval) {
		// Both timings go straight to CountDownTimer; onTick does nothing, so only the end
		// matters.
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	final WelcomePageActivity activity;

	@Override
	public void onFinish() {
		if (!ViewUtil.isNetworkAvailable(activity
				.getApplicationContext())) {
			ToastUtil.show(activity.getApplicationContext(), "没有连接网络");
			return;
		}
		if (activity.canSkip) {
			if (activity.isFirstLaunch()) {
				// Marked before leaving, so the category screen appears only on the first launch.
				activity.markNotFirstLaunch();
				Intent intent = new Intent(
						activity.getApplicationContext(),
						CategorySettingsActivity.class);
				intent.putExtra("intent_key1", "fromWelcome");
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.welcome_page_anim_in,
						R.anim.welcome_page_anim_out);
				activity.finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(),
						SlidingMenuFragmentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.welcome_page_anim_in,
						R.anim.welcome_page_anim_out);
				activity.finish();
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
