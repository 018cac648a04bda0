/*
 * Finishes a cancel request for one row of the admire list, using a loading dialog and row
 * position given at construction. On success it removes the row, refreshes the empty state and
 * shows a toast. On failure it shows the error text.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class CancelCollectCallback implements ResultCallback {

    final AdmireActivity activity;

    private final LoadingDialog dialog;

    private final int position;

    CancelCollectCallback(AdmireActivity activity, LoadingDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onSuccess(Object response) {
        dialog.dismiss();
        // The row goes first, so updateEmptyState sees the reduced count.
        activity.adapter.removeAt(position);
        activity.updateEmptyState();
        // The toast word depends on activity.type: type 1 picks "收藏", and any other value picks
        // "鄙视".
        SuccessToast.showAtBottom(activity.context, "取消" + (activity.type == 1 ? "收藏" : "鄙视") + "成功");
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.show(activity, errorMsg);
        dialog.dismiss();
    }
}
