/*
 * Handles the verification-code request for NewGetBackPasswordActivity. Success shows a progress
 * toast and starts a ResendCountDownTimer on checkCodeButton, while failure re-enables
 * checkCodeButton and toasts the message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.util.ResendCountDownTimer;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class VerifyCodeCallback implements ResultCallback {
    final NewGetBackPasswordActivity refActivity;

    VerifyCodeCallback(NewGetBackPasswordActivity activity) {
        refActivity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        SuccessToast.showAtBottom(refActivity.context, "正在获取验证码...");
        // 60000 ms with 1000 ms ticks gives a resend countdown of 60 one-second steps on
        // checkCodeButton.
        ResendCountDownTimer timer = new ResendCountDownTimer(60000L, 1000L, refActivity.checkCodeButton);
        timer.start();
    }

    @Override
    public void onFailure(String message) {
        // No countdown was started on this path, so re-enabling the button lets another code be
        // requested right away.
        refActivity.checkCodeButton.setEnabled(true);
        ToastUtil.show(refActivity.context, message);
    }
}
