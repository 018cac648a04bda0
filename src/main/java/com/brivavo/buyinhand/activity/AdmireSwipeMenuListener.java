/*
 * Routes a tap on a swipe-menu button to AdmireActivity, mapping the button index to an action and
 * the row position to the adapter item it acts on.
 */
package com.brivavo.buyinhand.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 滑动删除点击listenrt
 */
class AdmireSwipeMenuListener implements SwipeMenuListView.OnMenuItemClickListener {

	final AdmireActivity activity;

	AdmireSwipeMenuListener(AdmireActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
			case 0://加入购物车
				activity.chooseModel(activity.adapter.getItem(position));
				break;
			case 1://取消收藏
				activity.cancelFavorite(position, activity.adapter.getItem(position));
				break;
		}
		// Returning false lets the swipe list close the open menu after the action.
		return false;
	}
}
