/*
 * Handles the goods reply for a pull-to-refresh on the list fragment. refreshComplete runs on both
 * paths so the header retracts. On success it runs before handleGoodsResponse processes the data.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class FragmentRefreshCallback implements ResultCallback {
    final GoodsListFragment fragment; // cache outer class

    FragmentRefreshCallback(GoodsListFragment fragment) {
        this.fragment = fragment;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        fragment.refreshLayout.refreshComplete();
        fragment.handleGoodsResponse(result);
    }


    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(fragment.getActivity(), failureMessage);
        fragment.refreshLayout.refreshComplete();
    }
}
