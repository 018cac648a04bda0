/*
 * Describes one product in the footprint list with eleven string fields: prices, name, promotion
 * dates, id and several image references. It has a getter and setter per field and no logic, so
 * every value stays exactly as set, including null.
 */
package com.brivavo.buyinhand.entity;

public class FootprintGoods {
	/**
	 * Both prices are strings, so callers must parse them before doing arithmetic or comparing
	 * them as numbers.
	 */
	private String market_price;
	private String shop_price;
	private String goods_name;
	/**
	 * Five separate image fields are stored side by side. This class never substitutes one for
	 * another, so a missing list_img is not filled from goods_img or goods_thumb.
	 */
	private String goods_thumb;
	private String goods_img;
	/**
	 * The promotion dates are kept as raw strings; this class neither parses them nor checks that
	 * the start comes before the end.
	 */
	private String promote_start_date;
	private String promote_end_date;
	/**
	 * goods_id is a string and is the only identifying field here.
	 */
	private String goods_id;
	private String list_img;
	private String detail_img;
	private String original_img;
	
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
	public String getGoods_thumb() {
		return goods_thumb;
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
	public String getPromote_end_date() {
		return promote_end_date;
	}
	public String getPromote_start_date() {
		return promote_start_date;
	}
	public String getShop_price() {
		return shop_price;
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
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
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
	public void setPromote_end_date(String promote_end_date) {
		this.promote_end_date = promote_end_date;
	}
	public void setPromote_start_date(String promote_start_date) {
		this.promote_start_date = promote_start_date;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	
}
