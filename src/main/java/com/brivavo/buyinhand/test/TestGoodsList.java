/*
 * Test screen that shows a GoodsListView with a refresh header and fills it from the product-list
 * API for one fixed category. onCreate sets the adapter, prepares the refresh header and a
 * RefreshListener, then loads once at once. loadGoodsList switches the header into its refreshing
 * look, sends the request through ApiCaller with GoodsLoadCallback as the reply handler, and then
 * ends the refresh.
 */
package com.brivavo.buyinhand.test;

import android.app.Activity;
import android.os.Bundle;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.widget.GoodsListView;
import com.brivavo.buyinhand.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @tag TestGoodsList
 */
public class TestGoodsList extends Activity {

    /**
     * Package-visible, so classes in this package that are handed the activity can reach the list
     * and its adapter.
     */
    GoodsListView goodsListView;
    GoodsListViewAdapter goodsAdapter;

    /**
     * Jumps to the first row and puts the header in REFRESHING before asking /Goods/getProductList
     * for catID 1; the reply goes to GoodsLoadCallback.
     */
    final void loadGoodsList() {
        goodsListView.setSelection(0);
        // The state is set directly and then refreshHeaderView is called, so the header redraws in
        // its refreshing look.
        goodsListView.state = RefreshListView.REFRESHING;
        goodsListView.refreshHeaderView();

        List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
        // The category is always "1"; no paging value is sent.
        reqBody.add(new BasicNameValuePair("catID", "1"));
        JsonReqEntity entity = new JsonReqEntity();
        entity.setUrl("/Goods/getProductList");
        entity.setReqBody(reqBody);
        entity.setResClass(GoodsGetProductListResEntity.class);
        new ApiCaller().execute(entity, new GoodsLoadCallback(this));

        // Runs as soon as request() returns, without waiting for GoodsLoadCallback.
        goodsListView.finishRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_goods_list);

        goodsListView = (GoodsListView) findViewById(R.id.mylist);
        goodsAdapter = new GoodsListViewAdapter(this);
        goodsListView.setAdapter(goodsAdapter);
        // initRefresh runs before loadGoodsList, which changes the refresh header state right
        // away.
        goodsListView.initRefresh();
        goodsListView.setonRefreshListener(new RefreshListener(this));
        loadGoodsList();
    }
}
