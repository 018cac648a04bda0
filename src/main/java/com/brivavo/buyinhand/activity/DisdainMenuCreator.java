/*
 * Builds the swipe menu for a row of the disdain list: a single item in the remove color, 90 dp
 * wide and with an empty title, so the colored area itself serves as the button.
 */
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
		cancelItem.setBackground(new ColorDrawable(activity.getResources().getColor(
				R.color.remove_emotion_color)));
		cancelItem
				.setWidth((int) CommonUtils
						.dpToPx(activity, 90));
		cancelItem.setTitle("");
		cancelItem.setTitleSize(18);
		cancelItem.setTitleColor(activity.getResources().getColor(
				R.color.white));
		// This becomes menu index 0, the only index DisdainMenuItemListener acts on.
		menu.addMenuItem(cancelItem);
	}

}
