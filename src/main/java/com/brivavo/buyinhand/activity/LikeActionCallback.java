/*
 * Runs when the like action fires on a goods row. It makes the row's like-effect view visible,
 * hands it to GoodsListFragment.animateLike, and always returns true.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.entity.GoodsEntity;

/**
 * Plays the like effect over the tapped row.
 */
class LikeActionCallback implements GoodsListViewAdapter.GoodsActionCallback {
	final GoodsListFragment fragment;

	LikeActionCallback(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onAction(GoodsEntity goods, View row) {
		View likeView = row.findViewById(R.id.from_unlike_to_like);
		likeView.setVisibility(View.VISIBLE);
		fragment.animateLike(likeView);
		return true;
	}
}
