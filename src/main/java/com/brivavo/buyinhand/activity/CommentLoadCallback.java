/*
 * Handles the reply to a comment submission. Success hands off to onCommentSubmitted without
 * touching the progress dialog here. Failure dismisses the dialog and toasts the server message.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class CommentLoadCallback implements ResultCallback {
    final GoodsCommentListActivity activity; // cache outer class

    private final Dialog progressDialog;

    CommentLoadCallback(GoodsCommentListActivity activity, Dialog progressDialog) {
        this.activity = activity;
        // cache outer class
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object result) {
        activity.onCommentSubmitted();
    }

    @Override
    public void onFailure(String failureMessage) {
        progressDialog.dismiss();
        ToastUtil.show(activity.context, failureMessage);
    }
}
