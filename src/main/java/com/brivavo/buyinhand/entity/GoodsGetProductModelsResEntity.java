/*
 * Adds the product model list to BaseEntity and adds Serializable, with a plain getter and setter.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsGetProductModelsResEntity extends BaseEntity implements Serializable {
	private List<GoodsModelEntity> list;

	public List<GoodsModelEntity> getList() {
		return list;
	}

	public void setList(List<GoodsModelEntity> list) {
		this.list = list;
	}
	
}
