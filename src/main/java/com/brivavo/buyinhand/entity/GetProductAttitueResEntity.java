/*
 * Wraps one GetProductAttitudeEntity in the attitudes field on top of BaseEntity, and adds
 * Serializable.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class GetProductAttitueResEntity extends BaseEntity implements Serializable {
	private GetProductAttitudeEntity attitudes;

	public GetProductAttitudeEntity getAttitudes() {
		return attitudes;
	}

	public void setAttitudes(GetProductAttitudeEntity attitudes) {
		this.attitudes = attitudes;
	}
	
	
}
