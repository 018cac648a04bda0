/*
 * Handles the reply to a verification code request on the password recovery screen.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.util.ResendCountDownTimer;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class SendCodeCallback implements ResultCallback {
    final GetBackPasswordActivity activity; // cache outer class

    SendCodeCallback(GetBackPasswordActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        // On success a countdown of 60000 ms ticking every 1000 ms, that is 60 one-second steps,
        // is attached to checkCodeButton.
        SuccessToast.showAtBottom(activity.context, "正在获取验证码...");

        // Countdown
        new ResendCountDownTimer(60000, 1000, activity.checkCodeButton).start();
    }

    @Override
    public void onFailure(String failureMessage) {
        // Failure re-enables checkCodeButton at once, so another code can be requested without
        // waiting.
        activity.checkCodeButton.setEnabled(true);

        ToastUtil.show(activity.context, failureMessage);
    }
}
