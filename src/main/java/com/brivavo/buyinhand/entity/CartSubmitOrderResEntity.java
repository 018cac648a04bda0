/*
 * Wraps one cart content object inside a BaseEntity subclass, reached through a single getter and
 * setter.
 */
package com.brivavo.buyinhand.entity;

public class CartSubmitOrderResEntity extends BaseEntity{
	private CartSubmitOrderResContentEntity cart;

	public CartSubmitOrderResContentEntity getCart() {
		return cart;
	}

	public void setCart(CartSubmitOrderResContentEntity cart) {
		this.cart = cart;
	}
	
}
