/*
 * Serializable snapshot of one product: names, serial number, id, descriptive text, prices, stock
 * count and several image URLs, plus a list of GoodsGalleryEntity images. Every field is a string
 * or list that starts null and is stored and returned as given. Numeric values such as prices
 * therefore arrive as text, and the caller must parse them.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取商品详细信息
 */
public class GoodsDetailEntity implements Serializable {
	
	
	private String goods_app_desc;
	private String goods_name;
	private String goods_sn;
	private String goods_id;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getGallery.
	 */
	private List<GoodsGalleryEntity> gallery;
	private String goods_brief;
	/**
	 * Both prices are strings: a value like 99.00 stays text. No comparison between market and
	 * shop price is made here.
	 */
	private String market_price;
	private String shop_price;
	/**
	 * The stock count is a string too. No numeric check is done, so an empty or non-numeric value
	 * is accepted.
	 */
	private String goods_number;
	private String goods_selling_point;
	
	/**
	 * Three image URL variants are kept side by side. Nothing here chooses among them or falls
	 * back when one is null.
	 */
	private String list_img;
	private String original_img;
	private String detail_img;
	
	
    public String getDetail_img() {
		return detail_img;
	}
	public void setDetail_img(String detail_img) {
		this.detail_img = detail_img;
	}
	public String getOriginal_img() {
		return original_img;
	}
	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}
	public String getGoods_selling_point() {
		return goods_selling_point;
	}
	public void setGoods_selling_point(String goods_selling_point) {
		this.goods_selling_point = goods_selling_point;
	}
	public String getGoods_app_desc() {
		return goods_app_desc;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_sn() {
		return goods_sn;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public List<GoodsGalleryEntity> getGallery() {
		return gallery;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public String getMarket_price() {
		return market_price;
	}
	public String getShop_price() {
		return shop_price;
	}
	public String getGoods_number() {
		return goods_number;
	}
	public String getList_img() {
		return list_img;
	}
	public void setList_img(String list_img) {
		this.list_img = list_img;
	}
	public void setGoods_app_desc(String goods_app_desc) {
		this.goods_app_desc = goods_app_desc;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGallery(List<GoodsGalleryEntity> gallery) {
		this.gallery = gallery;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	

}
