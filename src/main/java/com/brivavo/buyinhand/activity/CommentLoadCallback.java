package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class CommentLoadCallback implements ResultCallback {
    final GoodsCommentListActivity activity; // cache outer class

    CommentLoadCallback(GoodsCommentListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        activity.onSubmitSuccess();
    }

    @Override
    public void onFailure(String failureMessage) {
        activity.progressDialog.dismiss();
        ToastUtil.show(activity.context, failureMessage);
    }
}
