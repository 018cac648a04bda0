/*
 * Click handler that opens CaptureActivity from the adapted sliding-menu activity. The plain
 * intent has no extras or flags, so the scanner gets no input from here.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.zxing.activity.CaptureActivity;

class SlidingMenuAdaptedCaptureClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivityAdaptedSb activity;
	SlidingMenuAdaptedCaptureClickListener(SlidingMenuFragmentActivityAdaptedSb slidingMenuFragmentActivityAdaptedSb) {
		activity = slidingMenuFragmentActivityAdaptedSb;
	}

	@Override
	public void onClick(View view) {
		// 扫描二维码
		activity.startActivity(new Intent(activity, CaptureActivity.class));
	}
}
