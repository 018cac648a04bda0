package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

    final OrderConfirmActivity activity;

    DismissClickListener2(OrderConfirmActivity orderConfirmActivity) {
        this.activity = orderConfirmActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
