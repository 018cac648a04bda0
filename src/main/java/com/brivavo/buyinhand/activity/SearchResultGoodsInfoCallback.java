/*
 * Opens GoodsNewJaneActivity for a search result once its product info arrives, passing the
 * GoodsJaneEntity under "intent_key1". It reaches the fragment and its loading dialog through the
 * SearchResultItemClickListener it holds.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class SearchResultGoodsInfoCallback implements ResultCallback {

    final SearchResultItemClickListener parent;

    SearchResultGoodsInfoCallback(SearchResultItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        // Dismissed first on both outcomes, so the dialog goes away even if the cast below throws.
        parent.fragment.loadingDialog.dismiss();

        GoodsJaneEntity goods = ((GoodsGetProductInfoResEntity) result).getGoods();

        Intent intent = new Intent(parent.fragment.getActivity(), GoodsNewJaneActivity.class);
        intent.putExtra("intent_key1", goods);
        parent.fragment.startActivity(intent);
    }

    @Override
    public void onFailure(String result) {
        parent.fragment.loadingDialog.dismiss();

        ToastUtil.show(parent.fragment.getActivity(), result);
    }

}
