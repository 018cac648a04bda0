package com.brivavo.buyinhand.activity;

import android.view.animation.Animation;

/**
 * When the unlike effect ends, the rows are bound again, which hides the effect and shows the new
 * counts.
 */
class UnlikeAnimationListener implements Animation.AnimationListener {
	final GoodsListFragment fragment;

	UnlikeAnimationListener(GoodsListFragment fragment) {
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
