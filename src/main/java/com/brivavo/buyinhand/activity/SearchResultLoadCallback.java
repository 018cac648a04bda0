/*
 * Ends the list's load-more state after a search page request and hands any successful result to
 * the fragment.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class SearchResultLoadCallback implements ResultCallback {

    final SearchResultFragment fragment;

    SearchResultLoadCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The footer is reset on both success and failure, so the list never stays stuck loading.
        fragment.listView.getMoreComplete();
        fragment.onSearchResult(result);
    }

    @Override
    public void onFailure(String result) {
        ToastUtil.show(fragment.getActivity(), result);
        fragment.listView.getMoreComplete();
    }

}
