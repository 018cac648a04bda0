/*
 * Subscriber for UI callers that, after the base class logs an error, shows a bottom toast chosen
 * by the error type.
 */
package com.brivavo.buyinhand.infrastructure.rx;

import android.os.NetworkOnMainThreadException;

import com.brivavo.buyinhand.infrastructure.exception.ApiException;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.MWApplication;

import java.net.UnknownHostException;

public abstract class MWUISubscriber<T> extends MWSubscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Logging happens first, so every error is recorded before a toast is shown.
        super.onError(e);
        // ApiException shows its own message; main-thread network use, unknown host and anything
        // else get fixed texts (thread error, lost connection, internal error).
        if (e instanceof ApiException) {
            showToastAtBottom(e.getMessage());
        } else if (e instanceof NetworkOnMainThreadException) {
            showToastAtBottom("运行线程错误");
        } else if (e instanceof UnknownHostException) {
            showToastAtBottom("您与大本营失联ing！");
        } else {
            showToastAtBottom("系统内部错误");
        }
    }

    private void showToastAtBottom(String message) {
        ErrorToast.showAtBottom(MWApplication.getInstance(), message);
    }

}
