/*
 * Serves as both the resend button's click handler and the callback of its request. A click
 * disables the button and posts the phone input as "mobile" to /Mobileuser/sendDynamicHashCode.
 * Success hands the button to a ResendCountDownTimer, and failure re-enables it with a toast.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.ResendCountDownTimer;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Has a code texted to the number entered; the button counts down a minute before it can ask again.
 */
class RegisterRetryClickListener implements View.OnClickListener, ResultCallback {
    final NewRegisterActivity activity;

    RegisterRetryClickListener(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The phone text is sent as typed. Nothing here checks that it is non-empty.
        params.add(new BasicNameValuePair("mobile", activity.phoneInput.getText().toString()));
        JsonReqEntity request = new JsonReqEntity();
        request.setUrl("/Mobileuser/sendDynamicHashCode");
        request.setReqBody(params);
        request.setResClass(NoOutputEntity.class);
        // Disabled before the request so repeated taps cannot send several requests. Only the
        // failure branch here turns it back on; on success the button goes to the timer.
        activity.retryButton.setEnabled(false);
        new ApiCaller().execute(request, this);
    }

    @Override
    public void onSuccess(Object result) {
        // 60000 ms in all with 1000 ms ticks, which is sixty one-second ticks.
        new ResendCountDownTimer(60000, 1000, activity.retryButton).start();
    }

    @Override
    public void onFailure(String message) {
        activity.retryButton.setEnabled(true);
        ToastUtil.show(activity.context, message);
    }
}
