/*
 * Dismisses miaozuanDialog without calling applyIntegral, so the order's integral is left as it
 * was.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

/**
 * Click listener for closing panel.
 */
class ClosePanelListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    ClosePanelListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.miaozuanDialog.dismiss();
    }
}
