/*
 * CanvasTransformer that shrinks the content canvas as the sliding menu opens. The transform uses
 * only its arguments, not the stored activity.
 */
package com.brivavo.buyinhand.activity;

import android.graphics.Canvas;

import com.cyrerio.slidingmenu.lib.SlidingMenu;

/**
 * Scales the canvas by percentOpen. At 0 the scale is 1.0, at 0.5 it is 0.87, and at 1 it is 0.74.
 */
class SlidingMenuContentScaleTransformer implements SlidingMenu.CanvasTransformer {
	final SlidingMenuFragmentActivity activity;
	SlidingMenuContentScaleTransformer(SlidingMenuFragmentActivity slidingMenuFragmentActivity) {
		activity = slidingMenuFragmentActivity;
	}

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// Linear in percentOpen: 0.25 gives 1 - 0.065 = 0.935.
		float scale = (float) (1 - percentOpen * 0.26);
		// The pivot is the left edge at half height, so the content shrinks toward its left
		// middle.
		canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
	}
}
