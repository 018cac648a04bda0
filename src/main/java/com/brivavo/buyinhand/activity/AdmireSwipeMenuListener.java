package com.brivavo.buyinhand.activity;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 滑动删除点击listenrt
 */
class AdmireSwipeMenuListener implements SwipeMenuListView.a {

	final AdmireActivity activity;

	AdmireSwipeMenuListener(AdmireActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean a(int position, com.baoyz.swipemenulistview.b menu, int index) {
		switch (index) {
			case 0://加入购物车
				activity.addToCart(activity.adapter.getCollect(position));
				break;
			case 1://取消收藏
				activity.cancelCollect(position, activity.adapter.getCollect(position));
				break;
		}
		return false;
	}
}
