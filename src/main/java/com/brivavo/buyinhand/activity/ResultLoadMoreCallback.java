/*
 * Finishes a load-more request on the search results list. Both outcomes end the list's load-more
 * state, and success passes the response to onResultLoaded.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class ResultLoadMoreCallback implements ResultCallback {

    final SearchResultActivity activity;

    ResultLoadMoreCallback(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        activity.listView.getMoreComplete();
        activity.onResultLoaded(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.listView.getMoreComplete();
        ToastUtil.show(activity.getApplicationContext(), errorMsg);
    }
}
