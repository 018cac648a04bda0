/*
 * Applies a goods-list response to the fragment according to optType: 1 replaces the adapter
 * contents and ends the pull-to-refresh, while 2 appends them and ends the load-more footer. A
 * successful non-null list advances page, and lastCount keeps that page's size. lastCount then
 * decides whether loading more stays enabled.
 */
package com.brivavo.buyinhand.plalistview;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.List;

class ProductListCallback implements ResultCallback {

    final GoodsPblFragment fragment;
    /**
     * 1 means refresh and 2 means load more. Any other value only updates page and lastCount on a
     * non-null success and only shows the toast on error.
     */
    private final int optType;

    ProductListCallback(GoodsPblFragment fragment, int optType) {
        this.fragment = fragment;
        this.optType = optType;
    }

    @Override
    public void onSuccess(Object resObj) {
        GoodsGetProductListResEntity entity = (GoodsGetProductListResEntity) resObj;
        List<GoodsEntity> goodsList = entity.getList().getGoods();
        // A null list leaves page and lastCount untouched, so the check at the load-more step uses
        // the size of the previous page.
        if (goodsList == null) {
            // On refresh with no goods, the list is emptied and the empty view replaces the
            // refresh frame.
            if (optType == 1) {
                fragment.adapter.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.ptrFrame.refreshComplete();
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.ptrFrame.setVisibility(View.GONE);
            } else if (optType == 2) {
                fragment.adapter.notifyDataSetChanged();
                if (fragment.lastCount == fragment.pageSize) {
                    fragment.listView.getMoreComplete();// 继续上啦操作
                } else if (fragment.lastCount != fragment.pageSize) {
                    fragment.listView.setNoMore(true);// 不上啦执行
                }
            }
        } else {
            fragment.lastCount = goodsList.size();
            fragment.page++;
            if (optType == 1) {
                fragment.adapter.clear();
                // After clear, append keeps the server order of this page.
                fragment.adapter.appendItems(goodsList);
                fragment.adapter.notifyDataSetChanged();
                fragment.ptrFrame.refreshComplete();
                // 如果有数据则不显示无数据界面
                fragment.emptyView.setVisibility(View.GONE);
                fragment.ptrFrame.setVisibility(View.VISIBLE);
            } else if (optType == 2) {
                fragment.adapter.appendItems(goodsList);
                fragment.adapter.notifyDataSetChanged();
                // Example: with pageSize 10, a page of 10 items keeps load-more active, while a
                // page of 7 sets noMore.
                if (fragment.lastCount == fragment.pageSize) {
                    // 还有数据需要加载
                    fragment.listView.getMoreComplete();// 继续上啦操作
                } else if (fragment.lastCount != fragment.pageSize) {
                    fragment.listView.setNoMore(true);// 不上啦执行
                }
            }
        }

    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(fragment.getActivity(), msg);
        // A failed refresh resets page to 1. A failed load-more leaves page as it is, because page
        // only advances on success.
        if (optType == 1) {
            fragment.page = 1;
            fragment.ptrFrame.refreshComplete();
        } else if (optType == 2) {
            fragment.listView.getMoreComplete();
        }
    }

}
