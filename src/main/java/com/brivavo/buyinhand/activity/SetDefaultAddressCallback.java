/*
 * Finishes a set-default-address request. Both outcomes dismiss the activity's set-default dialog.
 * Success shows a toast and closes the list screen, and failure shows the error text.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class SetDefaultAddressCallback implements ResultCallback {

    final ReceiveAdrressListActivity activity;

    SetDefaultAddressCallback(ReceiveAdrressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        activity.setDefaultLoadingDialog.dismiss();
        SuccessToast.showAtBottom(activity.context, "设置默认地址成功！");
        // fromPage must not be null here. Result code 4 is set only for
        // OrderConfirmActivity; every other source finishes without a result.
        if (activity.fromPage.equals("OrderConfirmActivity")) {
            Intent intent = new Intent();
            // Result code 4 with an empty intent tells the order confirmation screen that the
            // default changed.
            activity.setResult(4, intent);
            activity.finish();
        } else if (activity.fromPage.equals("ProfileFragment")) {
            // This branch finishes the same way as the final else.
            activity.finish();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.setDefaultLoadingDialog.dismiss();
        ToastUtil.show(activity.context, errorMsg);
    }
}
