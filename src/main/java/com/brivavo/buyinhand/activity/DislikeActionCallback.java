/*
 * Runs when the unlike action fires on a goods row. It shows the row's two half-image views and
 * has GoodsListFragment animate them, and it always returns true.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.entity.GoodsEntity;

/**
 * Plays the unlike effect (the two halves parting) over the tapped row.
 */
class DislikeActionCallback implements GoodsListViewAdapter.GoodsActionCallback {
	final GoodsListFragment fragment;

	DislikeActionCallback(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onAction(GoodsEntity goods, View row) {
		View left = row.findViewById(R.id.from_like_to_unlike_left);
		View right = row.findViewById(R.id.from_like_to_unlike_right);
		// Both halves must be visible before the fragment's animation starts moving them apart.
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		fragment.animateUnlike(left, right);
		return true;
	}
}
