/*
 * Ends a pull-to-refresh request for the bonus list: refreshComplete runs on both outcomes so the
 * header stops, success passes the result to appendBonuses, and failure shows a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class PreferentialRefreshCallback implements ResultCallback {

    final PreferentialActivity activity;

    PreferentialRefreshCallback(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // 加载完成
        activity.refreshLayout.refreshComplete();
        activity.appendBonuses(result);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(activity.context, message);
        activity.refreshLayout.refreshComplete();
    }
}
