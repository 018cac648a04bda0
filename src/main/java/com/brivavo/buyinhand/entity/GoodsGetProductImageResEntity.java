/*
 * Adds a list of product images to BaseEntity and adds Serializable; each entry is a
 * GoodsImageEntity.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsGetProductImageResEntity extends BaseEntity implements Serializable {

	private List<GoodsImageEntity> image;

	public List<GoodsImageEntity> getImage() {
		return image;
	}

	public void setImage(List<GoodsImageEntity> image) {
		this.image = image;
	}
	
}
