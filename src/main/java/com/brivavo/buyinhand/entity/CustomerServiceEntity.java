/*
 * Collects a user name, customer group, and goods and order details as strings, and renders the
 * non-empty ones as one labeled line through toString.
 */
package com.brivavo.buyinhand.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CustomerServiceEntity implements Serializable{
	private String user_name;
	private String customer_group;
	private String goodsName;
	private String goodsId;
	private String goodsSn;
	private String orderSn;
	
	public String getCustomer_group() {
		return customer_group;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsSn() {
		return goodsSn;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setCustomer_group(String customer_group) {
		this.customer_group = customer_group;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	/**
	 * Appends each non-empty field with a leading space and a Chinese label, in the order goods
	 * name, goods ID, order number, goods SN, customer group; user_name is never included.
	 * Example: with only goodsName "A" and orderSn "9" set, the result is " 商品名称: A 订单号: 9". If
	 * every field is null or empty, the result is an empty string.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if(!TextUtils.isEmpty(goodsName)){
			builder.append(" 商品名称: " + goodsName);
		}
		if(!TextUtils.isEmpty(goodsId)){
			builder.append(" 商品ID: " + goodsId);
		}
		if(!TextUtils.isEmpty(orderSn)){
			builder.append(" 订单号: " + orderSn);
		}
		if(!TextUtils.isEmpty(goodsSn)){
			builder.append(" 货号: " + goodsSn);
		}
		if(!TextUtils.isEmpty(customer_group)){
			builder.append(" 客户类型: " + customer_group);
		}
		return builder.toString();
	}
}
