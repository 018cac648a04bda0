package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class FragmentRefreshCallback2 implements ResultCallback {

    final Rotate360ListFragment fragment;

    FragmentRefreshCallback2(Rotate360ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        // Both outcomes call ptrFrame.refreshComplete(). Success then passes the response to appendData.
        fragment.ptrFrame.refreshComplete();
        fragment.onGoodsLoaded(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.show(fragment.getActivity(), errorMsg);
        fragment.ptrFrame.refreshComplete();
    }
}
