/*
 * Describes one product image by its ids, a description and three image strings: original, main
 * and thumbnail. Each field has a plain getter and setter and no checks. It is Serializable.
 * goods_id ties the image to a product, while img_id identifies the image itself.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class GoodsImageEntity implements Serializable{
	private String goods_id;
	private String img_desc;
	private String img_id;
	/**
	 * The three image strings are stored independently, and this class never derives one from
	 * another.
	 */
	private String img_original;
	private String img_url;
	private String thumb_url;
	public String getGoods_id() {
		return goods_id;
	}
	public String getImg_desc() {
		return img_desc;
	}
	public String getImg_id() {
		return img_id;
	}
	public String getImg_original() {
		return img_original;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setImg_desc(String img_desc) {
		this.img_desc = img_desc;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public void setImg_original(String img_original) {
		this.img_original = img_original;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	
}
