/*
 * Handles a tap on a goods row by fetching that product's full details before opening the detail
 * screen. It shows a loading dialog stored on the activity and builds a request to
 * /Goods/getProductInfo with the goods id. It then passes this listener to ProductInfoCallback,
 * which reaches the same activity through it and dismisses that dialog.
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

import org.apache.http.message.BasicNameValuePair;

class CateGoodsItemClickListener implements AdapterView.OnItemClickListener{
	final CateGoodsListActivity activity;
	CateGoodsItemClickListener(CateGoodsListActivity activity){
		this.activity=activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { // position == count is the load-more footer row
		// A footer tap does nothing here; only real data rows start a request, so getGoods is
		// never asked for an index past the data.
		if (activity.adapter.getCount() != position) {
			GoodsEntity goods = activity.adapter.getGoods(position);
			activity.loadingDialog = new LoadingDialog(activity.context);
			activity.loadingDialog.show();
			List pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("goodsID", goods.getGoods_id()));
			JsonReqEntity req = new JsonReqEntity();
			req.setUrl("/Goods/getProductInfo");
			// The user id is attached only when a stored login exists, so requests without a login
			// go out without it.
			if (DbQueries.queryUser()!=null){
				req.setUserID(DbQueries.queryUser().userId);
			}
			req.setReqBody(pairs);
			req.setResClass(GoodsGetProductInfoResEntity.class);
			new ApiCaller().execute(req, new ProductInfoCallback(this));
		}
	}

}
