/*
 * Handles a comments reply: the scroll listener's loading state ends before handleComments
 * processes the reply. On failure only a toast is shown, and the loading state is left as it is.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GetProductCommentsResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class CommentListCallback implements ResultCallback {
    final GoodsCommentListActivity activity; // cache outer class

    CommentListCallback(GoodsCommentListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        activity.scrollListener.stopLoading();
        activity.handleComments((GetProductCommentsResEntity) result);
    }

    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(activity.context, failureMessage);
    }
}
