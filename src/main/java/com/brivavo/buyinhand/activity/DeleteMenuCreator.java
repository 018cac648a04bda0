/*
 * Builds the swipe menu for every address row with a single delete button, so that button is menu
 * index 0, which AddressSwipeItemListener treats as delete.
 */
package com.brivavo.buyinhand.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.brivavo.buyinhand.R;

class DeleteMenuCreator implements com.baoyz.swipemenulistview.SwipeMenuCreator {

    final ReceiveAdrressListActivity activity;

    DeleteMenuCreator(ReceiveAdrressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
        com.baoyz.swipemenulistview.SwipeMenuItem deleteItem = new com.baoyz.swipemenulistview.SwipeMenuItem(
                activity.getApplicationContext());

        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // The activity converts 90 dp to pixels, so the button keeps the same physical width at
        // any screen density.
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setIcon(R.drawable.ic_delete);

        menu.addMenuItem(deleteItem);
    }
}
