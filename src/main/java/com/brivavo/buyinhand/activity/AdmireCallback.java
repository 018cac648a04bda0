package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.AdmireEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Passes the result of a favorites request to the admire screen. Success calls showFavorites and
 * failure shows the error as a toast.
 */
class AdmireCallback implements ResultCallback {
    final AdmireActivity activity;

    AdmireCallback(AdmireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be an AdmireEntity, otherwise the cast throws ClassCastException.
        activity.showFavorites((AdmireEntity) result);
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(activity, errorMsg);
    }
}
