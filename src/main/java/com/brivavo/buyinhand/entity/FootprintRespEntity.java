/*
 * Holds the list of per-day footprint groups on top of NoOutputEntity; each FootprintEntity
 * carries a day and its goods.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

/**
 * 获取用户足迹返回的数据结构
 * 
 * 
 */
public class FootprintRespEntity extends NoOutputEntity {
	private List<FootprintEntity> footprint;
    
	public List<FootprintEntity> getFootprint() {
		return footprint;
	}

	public void setFootprint(List<FootprintEntity> footprint) {
		this.footprint = footprint;
	}
}
