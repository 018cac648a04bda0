/*
 * Starts CaptureActivity with a plain intent from the adapted sliding-menu activity, the same
 * launch that SlidingMenuAdaptedCaptureClickListener makes; either can be bound to a view.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.zxing.activity.CaptureActivity;

class SlidingMenuAdaptedQrClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivityAdaptedSb activity;
	SlidingMenuAdaptedQrClickListener(SlidingMenuFragmentActivityAdaptedSb slidingMenuFragmentActivityAdaptedSb) {
		activity = slidingMenuFragmentActivityAdaptedSb;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CaptureActivity.class));
	}
}
