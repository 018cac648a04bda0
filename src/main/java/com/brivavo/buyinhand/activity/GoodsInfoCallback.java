/*
 * Fills the product summary header on the comments screen from a product-info reply: shop price,
 * struck-through market price, name and image. The summary view is made visible only on success;
 * failure just shows a toast.
 */
package com.brivavo.buyinhand.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.util.ImageLoader;
import com.brivavo.buyinhand.widget.ToastUtil;

class GoodsInfoCallback implements ResultCallback {
    final GoodsCommentListActivity activity; // cache outer class

    GoodsInfoCallback(GoodsCommentListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        // show product data
        View rootView = activity.findViewById(R.id.summary);
        rootView.setVisibility(View.VISIBLE);
        // The cast assumes the request was built with GoodsGetProductInfoResEntity as its response
        // class.
        GoodsGetProductInfoResEntity responseEntity = (GoodsGetProductInfoResEntity) result;
        GoodsJaneEntity goods = responseEntity.getGoods();

        TextView shopPrice = (TextView) activity.findViewById(R.id.shop_price);
        shopPrice.setText(goods.getShop_price());

        TextView marketPrice = (TextView) activity
                .findViewById(R.id.market_price);
        // Concatenating with an empty string turns whatever getMarket_price returns into text for
        // setText.
        marketPrice.setText("" + goods.getMarket_price());
        // 中间加一条横线
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TextView name = (TextView) activity.findViewById(R.id.name);
        name.setText(goods.getGoods_name());

        ImageView imageView = (ImageView) activity.findViewById(R.id.imageView);
        // The local placeholder is set first so the view is not blank while displayWebp loads the
        // image from original_img.
        imageView.setImageResource(R.drawable.default_goods_image_small);
        ImageLoader imageLoader = new ImageLoader(activity);
        String imagePath = goods.getOriginal_img();
        imageLoader.displayWebp(imageView, imagePath);
    }

    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(activity.context, failureMessage);
    }
}
