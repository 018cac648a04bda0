/*
 * Sends the typed code to the preferential screen's redeemBonus and then closes the input dialog.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;

class ConfirmCouponClickListener implements View.OnClickListener {

    final PreferentialActivity activity;
    private final EditText input;

    ConfirmCouponClickListener(PreferentialActivity preferentialActivity, EditText input)
    {
        this.activity = preferentialActivity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // The text is passed exactly as typed, untrimmed, and even when empty.
        activity.redeemBonus(input.getText().toString());
        activity.inputDialog.dismiss();
    }
}
