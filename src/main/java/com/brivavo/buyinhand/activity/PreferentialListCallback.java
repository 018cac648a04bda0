/*
 * Ends a load-more request for the bonus list: the footer loading state is closed on both
 * outcomes, success appends the result through appendBonuses, and failure shows the message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class PreferentialListCallback implements ResultCallback {

    final PreferentialActivity activity;

    PreferentialListCallback(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onSuccess(Object result) {
        // 加载完成
        activity.listView.getMoreComplete();
        activity.appendBonuses(result);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(activity.context, message);
        activity.listView.getMoreComplete();
    }
}
