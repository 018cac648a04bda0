/*
 * Back button for the web view. When openMode is "out" it first starts SlidingMenuFragmentActivity
 * and then finishes; any other mode only finishes.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

class UrlWebViewBackClickListener implements View.OnClickListener {

	UrlWebViewBackClickListener(UrlWebViewActivity activity) {
		this.activity = activity;
	}

	final UrlWebViewActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.openMode.equals("out")) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					SlidingMenuFragmentActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.finish();
		}
	}
}
