/*
 * Adds the payment method list to BaseEntity; the setter and getter share the same list reference.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

/**
 * 获取支付方式实体
 * 
 * 
 */
public class GetPaymentListResEntity  extends BaseEntity{

	private List<CartPaymentEntity> paylist;

	public List<CartPaymentEntity> getPaylist() {
		return paylist;
	}

	public void setPaylist(List<CartPaymentEntity> paylist) {
		this.paylist = paylist;
	}
	
}
