/*
 * Extends BaseEntity with one CartEntity, which stays null until setCart stores a reference.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class CartSettleCartResEntity extends BaseEntity implements Serializable {

    private CartEntity cart;

    public CartEntity getCart() {
        return cart;
    }


    public void setCart(CartEntity cart) {
        this.cart = cart;
    }

}
