/*
 * Ends Rotate360ListFragment's pull-to-refresh when its goods request returns. A successful
 * response goes to fragment.onGoodsLoaded and a failure message to a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class Rotate360RefreshCallback implements ResultCallback {

    final Rotate360ListFragment fragment;

    Rotate360RefreshCallback(Rotate360ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        // Both outcomes call ptrFrame.refreshComplete(). Success then passes the response to appendData.
        fragment.ptrFrame.refreshComplete();
        // refreshComplete runs first, so the header is released before the goods are handled.
        fragment.onGoodsLoaded(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.show(fragment.getActivity(), errorMsg);
        fragment.ptrFrame.refreshComplete();
    }
}
