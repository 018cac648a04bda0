package com.brivavo.buyinhand.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final OrderListFragmentActivity activity;

    FinishClickListener2(OrderListFragmentActivity orderListFragmentActivity) {
        this.activity = orderListFragmentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
