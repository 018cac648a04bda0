/*
 * Serializable record for one product image. It holds original, display and thumbnail URLs, a
 * description, an image id and an owning goods id, all strings that start null.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 获取商品图片列表
 */
public class GoodsGalleryEntity implements Serializable{
	private String img_original;
	private String img_desc;
	private String thumb_url;
	private String img_url;
	private String img_id;
	/**
	 * Links the image back to a product. Nothing here checks that it matches the product whose
	 * gallery list contains this image.
	 */
	private String goods_id;
	public String getImg_original() {
		return img_original;
	}
	public String getImg_desc() {
		return img_desc;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getImg_id() {
		return img_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setImg_original(String img_original) {
		this.img_original = img_original;
	}
	public void setImg_desc(String img_desc) {
		this.img_desc = img_desc;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
	
	

}
