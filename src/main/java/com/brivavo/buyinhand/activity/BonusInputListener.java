/*
 * Passes the typed bonus code to validateBonus exactly as typed, even when empty, and then
 * dismisses bonusInputDialog.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;

class BonusInputListener implements View.OnClickListener {
    final OrderConfirmActivity activity;
    private final EditText input;

    BonusInputListener(OrderConfirmActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.validateBonus(input.getText().toString());
        activity.bonusInputDialog.dismiss();
    }
}
