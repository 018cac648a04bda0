/*
 * Wraps the list of price filter entries; the setter stores and the getter returns the same list
 * reference.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class FilterEntity implements Serializable{
	private List<FilterPriceEntity> price;

	public List<FilterPriceEntity> getPrice() {
		return price;
	}

	public void setPrice(List<FilterPriceEntity> price) {
		this.price = price;
	}
}
