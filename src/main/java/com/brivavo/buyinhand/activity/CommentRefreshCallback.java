/*
 * Passes a refreshed comments reply to handleComments, or toasts the failure message. Unlike
 * CommentListCallback, it leaves the scroll listener's loading state alone.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GetProductCommentsResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class CommentRefreshCallback implements ResultCallback {
    final GoodsCommentListActivity activity; // cache outer class

    CommentRefreshCallback(GoodsCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.handleComments((GetProductCommentsResEntity) result);
    }

    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(activity.context, failureMessage);
    }
}
