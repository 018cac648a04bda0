package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class GoodsListMoreCallback implements ResultCallback {
    final GoodsListActivity activity; // cache outer class

    GoodsListMoreCallback(GoodsListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        activity.bannerList.getMoreComplete();
        activity.showGoods(result);
    }

    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(activity.context, failureMessage);
        activity.bannerList.getMoreComplete();
    }
}
