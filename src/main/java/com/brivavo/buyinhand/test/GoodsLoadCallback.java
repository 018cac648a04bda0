/*
 * Loads the result of a product-list request into TestGoodsList. The goods go to the activity's
 * adapter and the banners to its list view. If the request fails, three placeholder goods and
 * three banners are shown, so the screen gets the same kind of content either way.
 */
package com.brivavo.buyinhand.test;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.GoodsListEntity;

import java.util.ArrayList;
import java.util.List;

class GoodsLoadCallback implements ResultCallback {
	final TestGoodsList activity;

	GoodsLoadCallback(TestGoodsList act) {
		activity = act;
	}

	@Override
	public void onSuccess(Object result) {
		GoodsGetProductListResEntity goodsFragments = (GoodsGetProductListResEntity) result;
		GoodsListEntity goods = goodsFragments.getList();
		List<GoodsEntity> goodses = goods.getGoods();
		// The adapter receives the goods list and the list view receives the banners, both taken
		// from the same GoodsListEntity.
		activity.goodsAdapter.addGoods(goodses);
		List<BannerEntity> banner = goods.getBanner();
		activity.goodsListView.setBanners(banner);
	}

	// On failure, fills the list with placeholder goods and banners
	@Override
	public void onFailure(String msg) {
		GoodsListEntity goods = new GoodsListEntity();
		List<GoodsEntity> goodses = new ArrayList<GoodsEntity>();
		List<BannerEntity> banner = new ArrayList<BannerEntity>();
		
		// Each placeholder goods item sets only its image address and leaves every other field at
		// its default.
		GoodsEntity g1 = new GoodsEntity();
		g1.setGoods_img("http://d.hiphotos.baidu.com/image/pic/item/0824ab18972bd407a65baa5879899e510eb309f2.jpg");
		GoodsEntity g2 = new GoodsEntity();
		g2.setGoods_img("http://f.hiphotos.baidu.com/image/pic/item/060828381f30e924753be5944e086e061c95f7fc.jpg");
		GoodsEntity g3 = new GoodsEntity();
		g3.setGoods_img("http://d.hiphotos.baidu.com/image/pic/item/9d82d158ccbf6c81db35544dbe3eb13533fa4010.jpg");
		
		goodses.add(g1);
		goodses.add(g2);
		goodses.add(g3);
		
		// The banners reuse the same three images in the same order as the placeholder goods.
		BannerEntity b1 = new BannerEntity();
		b1.setPic("http://d.hiphotos.baidu.com/image/pic/item/0824ab18972bd407a65baa5879899e510eb309f2.jpg");
		BannerEntity b2 = new BannerEntity();
		b2.setPic("http://f.hiphotos.baidu.com/image/pic/item/060828381f30e924753be5944e086e061c95f7fc.jpg");
		BannerEntity b3 = new BannerEntity();
		b3.setPic("http://d.hiphotos.baidu.com/image/pic/item/9d82d158ccbf6c81db35544dbe3eb13533fa4010.jpg");
		
		banner.add(b1);
		banner.add(b2);
		banner.add(b3);
		
		// These are the same two calls as the success path, so both outcomes end in the same UI
		// state.
		activity.goodsAdapter.addGoods(goodses);
		activity.goodsListView.setBanners(banner);
	}
}
