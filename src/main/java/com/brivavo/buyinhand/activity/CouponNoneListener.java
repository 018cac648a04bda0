/*
 * Closes bonusDialog and then calls applyBonus with the fixed id "0" instead of any selected
 * bonus.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class CouponNoneListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    CouponNoneListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bonusDialog.dismiss();
        activity.applyBonus("0");
    }
}
