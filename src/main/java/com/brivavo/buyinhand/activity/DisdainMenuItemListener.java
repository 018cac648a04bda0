/*
 * Handles taps on the swipe menu of the disdain list.
 */
package com.brivavo.buyinhand.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

class DisdainMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener{
	final DisdainActivity activity;
	DisdainMenuItemListener(DisdainActivity activity){
		this.activity=activity;
	}
	
	@Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the single remove item; the row's adapter entry is passed to removeItem
        // together with its position.
        switch (index) {
            case 0:
            	activity.removeItem(position, activity.adapter.get(position));
                break;
        }
        // Returning false lets the swipe menu close after the tap.
        return false;
    }

}
