/*
 * Builds the two-button swipe menu for each row of AdmireActivity's list: an add-to-cart button
 * first and a cancel-favorite button second. The order in which items are added fixes their index,
 * and AdmireSwipeMenuListener switches on that index. Reordering the buttons here therefore
 * changes which action a tap runs.
 */
package com.brivavo.buyinhand.activity;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.ViewUtil;

/**
 * 滑动删除列表项目
 */
class AdmireSwipeMenuCreator implements SwipeMenuCreator {

	final AdmireActivity activity;

	AdmireSwipeMenuCreator(AdmireActivity activity){
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem mToCartItem = new SwipeMenuItem(activity.getApplicationContext());
		mToCartItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.brivavo_main_content)));
		// Both buttons are 90 dp wide, converted to pixels by ViewUtil.dpToPx, so the swiped row
		// reveals 180 dp in total.
		mToCartItem.setWidth((int)ViewUtil.dpToPx(activity, 90.0F));
		mToCartItem.setTitle("加入\n购物车");
		mToCartItem.setTitleSize(18);
		mToCartItem.setTitleColor(activity.getResources().getColor(R.color.white));
		menu.addMenuItem(mToCartItem);

		SwipeMenuItem mCancelFavoriteItem = new SwipeMenuItem(activity.getApplicationContext());
		mCancelFavoriteItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.remove_emotion_color)));
		mCancelFavoriteItem.setWidth((int)ViewUtil.dpToPx(activity, 90.0F));
		mCancelFavoriteItem.setTitle("取消\n收藏");
		mCancelFavoriteItem.setTitleSize(18);
		mCancelFavoriteItem.setTitleColor(activity.getResources().getColor(R.color.white));
		menu.addMenuItem(mCancelFavoriteItem);
	}
}
