package com.brivavo.buyinhand.activity;

import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.util.CommonUtils;

class DisdainMenuCreator implements SwipeMenuCreator{
	final DisdainActivity activity;
	DisdainMenuCreator(DisdainActivity activity){
		this.activity=activity;
	}
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem cancelItem = new SwipeMenuItem(activity.getApplicationContext());
		cancelItem.a(new ColorDrawable(activity.getResources().getColor(
				R.color.remove_emotion_color)));
		cancelItem
				.d((int) CommonUtils
						.dpToPx(activity, 90));
		cancelItem.setTitle("");
		cancelItem.a(18);
		cancelItem.b(activity.getResources().getColor(
				R.color.white));
		menu.a(cancelItem);
	}

}
