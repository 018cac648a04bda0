/*
 * Click handler that closes OrderListFragmentActivity. The clicked view is not looked at.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class OrderListFinishClickListener implements View.OnClickListener {

    final OrderListFragmentActivity activity;

    OrderListFinishClickListener(OrderListFragmentActivity orderListFragmentActivity) {
        this.activity = orderListFragmentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
