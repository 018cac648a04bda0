/*
 * Adds the navigation list to BaseEntity; the field stays null until setNavigation assigns it.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

/**
 * 获取APP导航的实体
 * 
 * 
 */
public class GetAppNavigatorResEntity extends BaseEntity {
	
	private List<AppNavigatorEntity> navigation;

	public List<AppNavigatorEntity> getNavigation() {
		return navigation;
	}

	public void setNavigation(List<AppNavigatorEntity> navigation) {
		this.navigation = navigation;
	}
	
}
