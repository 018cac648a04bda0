/*
 * Reads the amount from its EditText, applies it with applyIntegral and then closes
 * miaozuanDialog.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;

import com.brivavo.buyinhand.util.ViewUtil;

/**
 * Confirm amount input.
 */
class AmountInputListener implements View.OnClickListener {
    final OrderConfirmActivity activity;
    private final EditText input;

    AmountInputListener(OrderConfirmActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // The input is scaled by 100, so 12.5 becomes 1250.0. When getTextOrNull returns null the
        // amount is 0, and text that Float cannot parse throws NumberFormatException.
        if (ViewUtil.getTextOrNull(input) != null)
            activity.applyIntegral(Float.valueOf(input.getText().toString()) * 100);
        else
            activity.applyIntegral(0);
        activity.miaozuanDialog.dismiss();
    }
}
