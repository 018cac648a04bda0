/*
 * Starts a product-info request for a tapped row on the goods list screen. It shows a
 * LoadingDialog saved as activity.progressDialog and builds a getProductInfo request keyed by
 * goodsID. It passes that request to ApiCaller with a GoodsDetailCallback, which closes the dialog
 * and opens the detail screen.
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

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsListActivity activity; // cache outer class

    GoodsItemClickListener(GoodsListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ignore clicks past the last item
        if (activity.adapter.getItemCount() == position - 1) {
            return;
        }

        // The adapter index is position minus one, so list row 1 maps to adapter item 0.
        GoodsEntity goodsEntity = activity.adapter.getItem(position - 1);
        // Each tap replaces progressDialog with a new dialog. The callback dismisses whichever one
        // is stored there when the reply arrives.
        activity.progressDialog = new LoadingDialog(activity.context);
        activity.progressDialog.show();

        // Http request
        // create HTTP request parameters
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("goodsID", goodsEntity
                .getGoods_id()));

        // create HTTP request entity
        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setUrl("/Goods/getProductInfo");
        // if user has logined, set userID
        if (DbQueries.queryUser() != null) {
            reqEntity.setUserID(DbQueries.queryUser().userId);
        }
        reqEntity.setReqBody(requestParams);
        reqEntity.setResClass(GoodsGetProductInfoResEntity.class);

        // perform HTTP request
        ApiCaller apiCaller = new ApiCaller();
        apiCaller.execute(reqEntity, new GoodsDetailCallback(this));
    }
}
