/*
 * Pairs an attitude string with an AttitudeEntity. That AttitudeEntity is held in the field named
 * list, which is a single object rather than a collection.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 
 * 点赞返回实体
 * 
 * 
 */
public class GetProductAttitudeEntity implements Serializable{
	private String attitude;
	private AttitudeEntity list;
	
	public String getAttitude() {
		return attitude;
	}
	public AttitudeEntity getList() {
		return list;
	}
	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}
	public void setList(AttitudeEntity list) {
		this.list = list;
	}
	
}
