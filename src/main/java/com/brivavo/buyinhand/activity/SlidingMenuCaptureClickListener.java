/*
 * Starts CaptureActivity with a plain intent from SlidingMenuFragmentActivity; the adapted
 * activity has its own listeners that make the same launch.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.zxing.activity.CaptureActivity;

class SlidingMenuCaptureClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivity activity;
	SlidingMenuCaptureClickListener(SlidingMenuFragmentActivity slidingMenuFragmentActivity) {
		activity = slidingMenuFragmentActivity;
	}

	@Override
	public void onClick(View view) {
		// 扫描二维码
		activity.startActivity(new Intent(activity, CaptureActivity.class));
	}
}
