package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;

import com.brivavo.buyinhand.util.CommonUtils;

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
        if (CommonUtils.getTrimmedText(input) != null)
            activity.changeIntegral(input.getText().toString());
        else
            activity.changeIntegral("0");
        activity.miaozuanDialog.dismiss();
    }
}
