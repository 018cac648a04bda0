/*
 * Passes the typed code to addBonus on the order preferential screen, then closes its dialog.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;

class ConfirmInputClickListener implements View.OnClickListener {

    final OrderUsePreferentialActivity activity;
    private final EditText input;

    ConfirmInputClickListener(OrderUsePreferentialActivity orderUsePreferentialActivity, EditText input) {
        this.activity = orderUsePreferentialActivity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // The raw text goes on untrimmed, even when empty, and the dialog closes before any reply
        // comes back.
        activity.addBonus(input.getText().toString());
        activity.dialog.dismiss();
    }
}
