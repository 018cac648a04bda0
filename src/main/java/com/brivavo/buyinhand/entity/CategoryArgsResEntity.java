/*
 * Holds a response made of an integer result code, a result message and a list of
 * CategoryArgsEntity items. Values are exposed through plain getters and setters that perform no
 * checks.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class CategoryArgsResEntity {
	public List<CategoryArgsEntity> getCategory() {
		return category;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setCategory(List<CategoryArgsEntity> category) {
		this.category = category;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * Defaults to 0 until set. No value is given a meaning by this class.
	 */
	private int resultCode;
	

	private String resultMsg;
	private List<CategoryArgsEntity> category;
}
