/*
 * Ends the load-more spinner on both outcomes, then hands a successful AdmireEntity result to
 * showFavorites or shows the failure message as a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.AdmireEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class AdmireListCallback implements ResultCallback {

    final AdmireActivity activity;

    AdmireListCallback(AdmireActivity admireActivity) {
        this.activity = admireActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // Loading stops before showFavorites runs, so the spinner ends even if that call throws.
        activity.loadMoreListener.stopLoading();
        activity.showFavorites((AdmireEntity) result);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(activity, message);
        activity.loadMoreListener.stopLoading();
    }
}
