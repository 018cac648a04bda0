/*
 * Forwards a choice in the option dialog to addToCart, passing the chosen item's index and the
 * action string given at construction.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class OptionDialogClickListener implements DialogInterface.OnClickListener {

    final Rotate360ShowActivity activity;

    private final String action;

    OptionDialogClickListener(Rotate360ShowActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.addToCart(which, action);
    }
}
