/*
 * Carries a list of LogisticsEntity items, plus whatever BaseEntity holds, with plain get and set
 * access.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class LogisticsForOrderResEntity extends BaseEntity implements Serializable{
	/**
	 * Stays null until setLogistics runs, and the getter hands back this same list, not a copy.
	 */
	private List<LogisticsEntity> logistics;
	public List<LogisticsEntity> getLogistics() {
		return logistics;
	}
	public void setLogistics(List<LogisticsEntity> logistics) {
		this.logistics = logistics;
	}
	
}
