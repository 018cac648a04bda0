/*
 * Finishes a first-page search load that was started with a loading dialog. It closes the refresh
 * header and that dialog on both outcomes.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class ResultRefreshCallback implements ResultCallback {

    final SearchResultActivity activity;

    private final LoadingDialog dialog;

    ResultRefreshCallback(SearchResultActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object response) {
        // Both outcomes call refreshLayout.refreshComplete() and dismiss the dialog. Success passes the response
        // to onResultLoaded, the path shared with load-more.
        activity.refreshLayout.refreshComplete();
        dialog.dismiss();
        activity.onResultLoaded(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        // On failure the list keeps its previous contents.
        ToastUtil.show(activity.getApplicationContext(), errorMsg);
        activity.refreshLayout.refreshComplete();
        dialog.dismiss();
    }
}
