package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class FragmentLoadCallback implements ResultCallback {
    final GoodsListFragment fragment; // cache outer class
    // A refresh started meanwhile sets page back to 1; this page's late reply is then dropped.
    final int page;

    FragmentLoadCallback(GoodsListFragment fragment) {
        this.fragment = fragment;
        // cache outer class
        this.page = fragment.page;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.bannerList.getMoreComplete();
        if (fragment.page == page) {
            fragment.handleGoodsResponse(result);
        }
    }

    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(fragment.getActivity(), failureMessage);
        fragment.bannerList.getMoreComplete();
    }
}
