/*
 * Enter button on the welcome page. With no network it only shows a toast and stays. Otherwise the
 * first launch goes to category settings marked "fromWelcome", and later launches go to the main
 * sliding-menu screen.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class WelcomeEnterClickListener implements View.OnClickListener {

	WelcomeEnterClickListener(WelcomePageActivity activity) {
		this.activity = activity;
	}

	final WelcomePageActivity activity;

	@Override
	public void onClick(View v) {
		if (!ViewUtil.isNetworkAvailable(activity
				.getApplicationContext())) {
			ToastUtil.show(activity.getApplicationContext(), "没有连接网络");
			return;
		}
		if (activity.isFirstLaunch()) {
			// Marked before leaving, so the next launch skips category settings.
			activity.markNotFirstLaunch();
			Intent intent = new Intent(activity.getApplicationContext(),
					CategorySettingsActivity.class);
			intent.putExtra("intent_key1", "fromWelcome");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			// The transition is set after startActivity so that it applies to this screen change.
			activity.overridePendingTransition(R.anim.welcome_page_anim_in,
					R.anim.welcome_page_anim_out);
			// Finishing removes the welcome page, so back does not return to it.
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
