/*
 * Only dismisses the order preferential screen's dialog; no bonus is added and the typed text is
 * never read.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

    final OrderUsePreferentialActivity activity;

    CloseDialogClickListener(OrderUsePreferentialActivity orderUsePreferentialActivity) {
        this.activity = orderUsePreferentialActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
