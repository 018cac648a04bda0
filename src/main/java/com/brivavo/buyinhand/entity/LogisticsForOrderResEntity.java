package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Logistics entries for an order. The logistics list stays null until it is set. Serializing the
 * response requires each LogisticsEntity to be serializable.
 */
public class LogisticsForOrderResEntity implements Serializable{
	private int resultCode;
	private String resultMsg;
	private List<LogisticsEntity> logistics;
	public List<LogisticsEntity> getLogistics() {
		return logistics;
	}
	public int getResultCode() {
		return resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setLogistics(List<LogisticsEntity> logistics) {
		this.logistics = logistics;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	
}
