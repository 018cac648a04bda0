/*
 * Fills GoodsNewJaneActivity's product page from the basic-info response. It stores the goods and
 * its id, gives the cart item that id and loads the detail image. It then sets the name, prices,
 * brief and like and dislike counts, and shows the user's attitude. A failure toasts the error and
 * closes the activity.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * 商品基本信息回调处理
 */
class GoodsNewInfoCallback implements ResultCallback {

	final GoodsNewJaneActivity activity;

	private final LoadingDialog dialog;

	GoodsNewInfoCallback(GoodsNewJaneActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object resModel) {
		GoodsGetProductInfoResEntity entity = (GoodsGetProductInfoResEntity) resModel;
		// activity.goods is replaced before any view reads it, and every later line takes its
		// values from this object.
		activity.goods = entity.getGoods();
		activity.goodsId = activity.goods.getGoods_id();
		activity.imageLoader.display(activity.productImage, activity.goods.getDetail_img());
		activity.cartItem.setGoods_id(activity.goods.getGoods_id());
		activity.goodsNameView.setText(activity.goods.getGoods_name());
		activity.marketPriceView.setText("原价￥" + activity.goods.getMarket_price());
		activity.shopPriceView.setText(activity.goods.getShop_price());
		activity.introduceView.setText(activity.goods.getGoods_brief());
		activity.likeCountView.setText(activity.goods.getLike_count());
		activity.unlikeCountView.setText(activity.goods.getHate_count());
		//这里获取用户是否点过赞
		activity.currentAttitude = activity.goods.getAttitude();
		activity.updateAttitudeState(activity.currentAttitude);
		this.dialog.dismiss();
	}

	@Override
	public void onFailure(String errorMsg) {
		ToastUtil.show(activity.context, errorMsg);
		this.dialog.dismiss();
		// finish runs after dismiss so the dialog is closed before its activity goes away.
		activity.finish();
	}
}
