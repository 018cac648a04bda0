/*
 * Dialog button handler that dismisses the dialog it was clicked in, whichever button was pressed.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class OrderConfirmDismissClickListener implements DialogInterface.OnClickListener {

    final OrderConfirmActivity activity;

    OrderConfirmDismissClickListener(OrderConfirmActivity orderConfirmActivity) {
        this.activity = orderConfirmActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
