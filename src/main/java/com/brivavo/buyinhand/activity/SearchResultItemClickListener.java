/*
 * Responds to a tap on a search result by requesting that goods item's product info. It shows a
 * loading dialog held on the fragment, then builds a request that carries the goods id. The user
 * id is added when a user is stored. It then runs the request through ApiCaller with a
 * SearchResultGoodsInfoCallback.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultFragment fragment;

    SearchResultItemClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the adapter count lies past the last goods row, so with 10 goods,
        // position 10 does nothing.
        if(fragment.adapter.getCount() == position) {
            return;
        }

        GoodsEntity goods = fragment.adapter.getGoods(position);

        // The dialog is kept on the fragment so that code outside this method can still reach it.
        fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        fragment.loadingDialog.show();

        List<NameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("goodsID", goods.getGoods_id()));

        JsonReqEntity request = new JsonReqEntity();
        request.setUrl("/Goods/getProductInfo");
        //用户信息
        if (DbQueries.queryUser() != null) {
            request.setUserID(DbQueries.queryUser().userId);
        }
        request.setReqBody(paramList);
        request.setResClass(GoodsGetProductInfoResEntity.class);

        new ApiCaller().execute(request, new SearchResultGoodsInfoCallback(this));
    }

}
