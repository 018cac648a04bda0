/*
 * Ends the pull-to-refresh header after a search refresh, then passes the result to the fragment
 * or shows the error.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class SearchResultRefreshCallback implements ResultCallback {

    final SearchResultFragment fragment;

    SearchResultRefreshCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The header is closed before the results are applied, and the failure path closes it as
        // well.
        fragment.refreshLayout.refreshComplete();
        fragment.onSearchResult(result);
    }

    @Override
    public void onFailure(String result) {
        ToastUtil.show(fragment.getActivity(), result);
        fragment.refreshLayout.refreshComplete();
    }

}
