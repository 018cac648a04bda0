/*
 * Closes bonusInputDialog without validating or applying anything typed into it.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    CancelDialogListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bonusInputDialog.dismiss();
    }
}
