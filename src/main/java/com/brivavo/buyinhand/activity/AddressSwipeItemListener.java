/*
 * Handles taps on the address list's swipe menu. For button index 0, it looks up the address at
 * the swiped row in the activity's adapter and asks the activity to delete that row.
 */
package com.brivavo.buyinhand.activity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brivavo.buyinhand.entity.AddressEntity;

class AddressSwipeItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    final ReceiveAdrressListActivity activity;

    AddressSwipeItemListener(ReceiveAdrressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(final int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {

        switch (index) {
            // Delete button is clicked
            case 0:
                AddressEntity entity = activity.addressAdapter.getAddress(position);
                // A null entity skips the delete, so nothing is removed and no request starts.
                if (entity != null) {
                    activity.deleteAddress(position, entity);
                }
                break;
        }

        return false;
    }
}
