/*
 * Dialog button listener that forwards the pressed button's which value straight to addToCart on
 * the goods detail screen.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final GoodsNewDetailActivity activity; // cache outer class
    private final String text;

    DialogClickListener(GoodsNewDetailActivity activity, String text) {
        this.activity = activity;
        // cache outer class
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addToCart(which);
    }
}
