/*
 * Finishes a load-more request for the 360-rotation goods list. Both outcomes end the list's
 * load-more state, and success passes the response on to the fragment.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class FragmentLoadMoreCallback implements ResultCallback {

    final Rotate360ListFragment fragment;

    FragmentLoadMoreCallback(Rotate360ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        // Load-more is ended first so the footer stops even if processing the response fails.
        fragment.goodsListView.getMoreComplete();
        fragment.onGoodsLoaded(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.show(fragment.getActivity(), errorMsg);
        fragment.goodsListView.getMoreComplete();
    }
}
