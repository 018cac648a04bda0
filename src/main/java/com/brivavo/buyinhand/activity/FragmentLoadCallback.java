package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class FragmentLoadCallback implements ResultCallback {
    final GoodsListFragment fragment; // cache outer class

    FragmentLoadCallback(GoodsListFragment fragment) {
        this.fragment = fragment;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        fragment.bannerList.getMoreComplete();
        fragment.handleGoodsResponse(result);
    }

    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(fragment.getActivity(), failureMessage);
        fragment.bannerList.getMoreComplete();
    }
}
