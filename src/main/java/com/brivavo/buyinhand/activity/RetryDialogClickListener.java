/*
 * Closes the error dialog when its button is tapped; the held handler is never used and no retry
 * is started.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {

    final OrderConfirmPayHandler handler;

    RetryDialogClickListener(OrderConfirmPayHandler orderConfirmPayHandler) {
        this.handler = orderConfirmPayHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
