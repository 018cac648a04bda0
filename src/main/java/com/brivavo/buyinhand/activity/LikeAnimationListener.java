/*
 * Listens to the like and unlike effect animations. The start and repeat callbacks do nothing, and
 * the end refreshes the fragment's list adapter, which is what clears the effect views the action
 * callbacks made visible.
 */
package com.brivavo.buyinhand.activity;

import android.view.animation.Animation;

/**
 * When the like or unlike effect ends, the rows are bound again, which hides the effect and shows the new
 * counts.
 */
class LikeAnimationListener implements Animation.AnimationListener {
	final GoodsListFragment fragment;

	LikeAnimationListener(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
