/*
 * Click handler that opens SearchActivity from SlidingMenuFragmentActivity with a plain intent,
 * carrying no query or extras.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

class SlidingMenuSearchClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivity activity;
	SlidingMenuSearchClickListener(SlidingMenuFragmentActivity slidingMenuFragmentActivity) {
		activity = slidingMenuFragmentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}
}
