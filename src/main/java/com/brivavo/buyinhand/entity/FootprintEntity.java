/*
 * Groups a list of footprint goods under one day string.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class FootprintEntity {
	private String day;
	private List<FootprintGoods> goods;
	public String getDay() {
		return day;
	}
	public List<FootprintGoods> getGoods() {
		return goods;
	}
	public void setGoods(List<FootprintGoods> goods) {
		this.goods = goods;
	}
	/**
	 * Although named setTitle, it writes the day field that getDay returns; there is no separate
	 * title field.
	 */
	public void setTitle(String day) {
		this.day = day;
	}
	
}
