/*
 * Handles the product-info reply started by ItemClickHandler. Both outcomes first dismiss the
 * loading dialog that handler stored on the fragment, then either open GoodsNewJaneActivity with
 * the product or show the error message as a toast.
 */
package com.brivavo.buyinhand.plalistview;

import android.content.Intent;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class JaneCallback implements ResultCallback {

    final ItemClickHandler clickHandler;

    JaneCallback(ItemClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onSuccess(Object resObj) {

        clickHandler.fragment.progressDialog.dismiss();
        // resObj has the response class that was set on the request with setResClass.
        GoodsJaneEntity janeEntity = ((GoodsGetProductInfoResEntity) resObj).getGoods();

        Intent intent = new Intent(clickHandler.fragment.getActivity(), GoodsNewJaneActivity.class);
        // With SINGLE_TOP, an instance already on top of the task is reused instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key1", janeEntity);
        clickHandler.fragment.startActivity(intent);
    }

    @Override
    public void onError(String msg) {
        clickHandler.fragment.progressDialog.dismiss();
        ToastUtil.show(clickHandler.fragment.getActivity(), msg);
    }

}
