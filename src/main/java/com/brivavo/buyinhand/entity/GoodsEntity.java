/*
 * Describes one product in a listing: ids, name, selling point, prices, image references, panorama
 * data, counts and a view uuid. All of these except the image height are strings. Identity for
 * equals depends only on goods_id. getWidth returns a constant instead of a field. The public
 * status field can be read and changed directly by callers, with no accessor.
 */
package com.brivavo.buyinhand.entity;

public class GoodsEntity {
	private String attitude;
	private String cat_id;
	/**
	 * The click, like, hate and share counts are strings, so callers must parse them before doing
	 * arithmetic.
	 */
	private String click_count;/* 浏览*/
	private String detail_img;/* 详情大图*/
	private String goods_id;
	private String goods_img;/* 原图*/
	private String goods_name;
	private String goods_selling_point;
	private String goods_thumb;/* 缩略图*/
	private String hate_count;/*没有点赞*/
	/**
	 * height is an int that is set from outside, while getWidth below returns a constant, so only
	 * the height varies per item.
	 */
	private int height;/* 图片高度*/
	private String like_count;/* 点赞*/
	private String list_img;/* 列表图*/
	private String market_price;/* 市场价*/
	private String original_img;/* 商品原图*/
	private String panorama_path;/* 全景的url*/
	private String panorama_size;/* 全景url的大小*/
	private String share_count;
	private String shop_price;/* 售价*/
	private String view_uuid;
	/**
	 * Public and mutable with a default of 0. It is not part of equals, so two entities with the
	 * same goods_id match even when their status differs.
	 */
	public int status = 0;
	
	/**
	 * 按goods_id判断是否相同
	 */
	public boolean equals(Object o) {
		// The result is true only when o is non-null, this goods_id is non-null and it equals o's
		// goods_id. Example: ids "12" and "12" match even if every other field differs. An entity
		// whose goods_id is null is not even equal to itself. List methods such as contains and
		// indexOf use this rule, so they find any entry with the same goods_id.
		boolean result = false;
		if(o!=null && goods_id!=null){
			GoodsEntity entity = (GoodsEntity)o;
			if(goods_id.equals(entity.getGoods_id())){
				result = true;
			}
		}
		return result;
	}

	public String getAttitude() {
		return attitude;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getClick_count() {
		return click_count;
	}

	public String getDetail_img() {
		return detail_img;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_selling_point() {
		return goods_selling_point;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getHate_count() {
		return hate_count;
	}

	public int getHeight() {
		return height;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getList_img() {
		return list_img;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getOriginal_img() {
		return original_img;
	}

	public String getPanorama_path() {
		return panorama_path;
	}

	public String getPanorama_size() {
		return panorama_size;
	}

	public String getShare_count() {
		return share_count;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getView_uuid() {
		return view_uuid;
	}

	public int getWidth() {
		// Returns a fixed 200 whatever the entity holds; this class has no width field or setter.
		return 200;
	}

	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public void setClick_count(String click_count) {
		this.click_count = click_count;
	}

	public void setDetail_img(String detail_img) {
		this.detail_img = detail_img;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_selling_point(String goods_selling_point) {
		this.goods_selling_point = goods_selling_point;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public void setHate_count(String hate_count) {
		this.hate_count = hate_count;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	
	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public void setList_img(String list_img) {
		this.list_img = list_img;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}

	public void setPanorama_path(String panorama_path) {
		this.panorama_path = panorama_path;
	}

	public void setPanorama_size(String panorama_size) {
		this.panorama_size = panorama_size;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public void setView_uuid(String view_uuid) {
		this.view_uuid = view_uuid;
	}
}
