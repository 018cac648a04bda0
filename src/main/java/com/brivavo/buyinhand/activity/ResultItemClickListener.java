package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.plalistview.AbstractListView;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Opens the goods detail screen for a tapped search result. It shows a loading dialog, then
 * requests "/Goods/getProductInfo" for the item's goods id through ApiCaller, and
 * ResultProductInfoCallback finishes the work. The request carries the user id only when a user is
 * stored locally.
 */
class ResultItemClickListener implements AbstractListView.OnItemClickListener {

    final SearchResultActivity activity;

    ResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AbstractListView<?> adapterView, View view, int position, long id) {

        // A position equal to the adapter count is past the last goods item (for example, a footer
        // row), so it starts no request.
        if (activity.resultAdapter.getCount() != position) {

            GoodsEntity item = activity.resultAdapter.getGoods(position);

            // A new dialog is made for each tap and handed to the callback, which dismisses it on
            // either outcome.
            LoadingDialog dialog1 = new LoadingDialog(activity);
            dialog1.show();
            // 进入商品详情
            List<NameValuePair> parametersGet = new ArrayList<>();
            parametersGet.add(new BasicNameValuePair("goodsID", item.getGoods_id()));
            JsonReqEntity reqEntityGet = new JsonReqEntity();
            reqEntityGet.setUrl("/Goods/getProductInfo");
            // With no stored user the request goes out without a user id.
            if (DbQueries.queryUser() != null) {
                reqEntityGet.setUserID(DbQueries.queryUser().userId);
            }
            reqEntityGet.setReqBody(parametersGet);
            reqEntityGet.setResClass(GoodsGetProductInfoResEntity.class);
            // The listener itself is passed so the callback can reach the activity through it.
            new ApiCaller().execute(reqEntityGet, new ResultProductInfoCallback(ResultItemClickListener.this, dialog1));
        }
    }
}
