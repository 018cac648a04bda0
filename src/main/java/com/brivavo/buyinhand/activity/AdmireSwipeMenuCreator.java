package com.brivavo.buyinhand.activity;

import android.graphics.drawable.ColorDrawable;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.CommonUtils;

/**
 * 滑动删除列表项目
 */
class AdmireSwipeMenuCreator implements com.baoyz.swipemenulistview.d {

	final AdmireActivity activity;

	AdmireSwipeMenuCreator(AdmireActivity activity){
		this.activity = activity;
	}

	@Override
	public void a(com.baoyz.swipemenulistview.b menu) {
		com.baoyz.swipemenulistview.e mToCartItem = new com.baoyz.swipemenulistview.e(activity.getApplicationContext());
		mToCartItem.a(new ColorDrawable(activity.getResources().getColor(R.color.brivavo_main_content)));
		mToCartItem.d((int)CommonUtils.dpToPx(activity, 90.0F));
		mToCartItem.a("加入\n购物车");
		mToCartItem.a(18);
		mToCartItem.b(activity.getResources().getColor(R.color.white));
		menu.a(mToCartItem);

		com.baoyz.swipemenulistview.e  mCancelFavoriteItem = new com.baoyz.swipemenulistview.e(activity.getApplicationContext());
		mCancelFavoriteItem.a(new ColorDrawable(activity.getResources().getColor(R.color.remove_emotion_color)));
		mCancelFavoriteItem.d((int)CommonUtils.dpToPx(activity, 90.0F));
		mCancelFavoriteItem.a("取消\n收藏");
		mCancelFavoriteItem.a(18);
		mCancelFavoriteItem.b(activity.getResources().getColor(R.color.white));
		menu.a(mCancelFavoriteItem);
	}
}
