/*
 * Handles a tap on a goods row by showing a loading dialog and asking "/Goods/getProductInfo" for
 * that item's details. The reply goes to a JaneCallback, which dismisses the same dialog, since it
 * is kept on the fragment.
 */
package com.brivavo.buyinhand.plalistview;

import android.view.View;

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

class ItemClickHandler implements AbstractListView.OnItemClickListener {

    final GoodsPblFragment fragment;

    ItemClickHandler(GoodsPblFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AbstractListView<?> parent, View view, int position, long id) {

        // A position equal to the adapter count lies past the last goods item, so the tap is
        // ignored.
        if (position == fragment.adapter.getCount())
            return;

        // While the dialog is still showing, an earlier request has not answered yet, so repeated
        // taps are dropped rather than starting another request.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            return;
        }
        fragment.progressDialog = new LoadingDialog(fragment.getActivity());
        fragment.progressDialog.show();

        GoodsEntity entity = fragment.adapter.getGoods(position);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("goodsID", entity.getGoods_id()));

        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setUrl("/Goods/getProductInfo");
        // userID is only added when a user is stored locally; anonymous requests send just
        // goodsID.
        if (DbQueries.queryUser() != null) {
            reqEntity.setUserID(DbQueries.queryUser().userId);
        }
        reqEntity.setReqBody(params);
        reqEntity.setResClass(GoodsGetProductInfoResEntity.class);

        new ApiCaller().execute(reqEntity, new JaneCallback(this));
    }

}
