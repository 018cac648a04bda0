/*
 * Pairs a list of CategoryEntity items with a list of TagEntity items. Both start null and are
 * stored and returned as the caller's own list references.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class CategoryTagsEntity {

	
	private List<CategoryEntity> category;
	private List<TagEntity> tag;
	public List<CategoryEntity> getCategory() {
		return category;
	}
	public List<TagEntity> getTag() {
		return tag;
	}
	public void setCategory(List<CategoryEntity> category) {
		this.category = category;
	}
	public void setTag(List<TagEntity> tag) {
		this.tag = tag;
	}
}
