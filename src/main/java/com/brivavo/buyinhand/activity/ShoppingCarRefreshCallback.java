package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class ShoppingCarRefreshCallback implements ResultCallback {

    final ShoppingCarFragment fragment;

    ShoppingCarRefreshCallback(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object idt) {
        fragment.listView.getMoreComplete();
        fragment.onCartLoaded(idt);
    }

    @Override
    public void onFailure(String result) {
        ToastUtil.show(fragment.getActivity(), result);
        fragment.listView.getMoreComplete();
        fragment.noDataView.setVisibility(View.VISIBLE);
        fragment.confirmLayout.setVisibility(View.GONE);
        fragment.divider.setVisibility(View.GONE);
        fragment.refreshLayout.setVisibility(View.GONE);
    }

}
