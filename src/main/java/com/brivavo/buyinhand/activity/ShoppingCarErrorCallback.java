package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class ShoppingCarErrorCallback implements ResultCallback {

    final ShoppingCarFragment fragment;

    ShoppingCarErrorCallback(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object idt) {
        fragment.refreshLayout.c();
        fragment.onCartLoaded(idt);
    }

    @Override
    public void onFailure(String result) {
        ToastUtil.show(fragment.getActivity(), result);
        fragment.noDataView.setVisibility(View.VISIBLE);
        fragment.confirmLayout.setVisibility(View.GONE);
        fragment.divider.setVisibility(View.GONE);
        fragment.refreshLayout.setVisibility(View.GONE);
        fragment.refreshLayout.c();
    }

}
