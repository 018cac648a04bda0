/*
 * Extends BaseEntity with one CartGetCartResCartEntity as its cart, which stays null until setCart
 * stores a reference.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class CartGetCartResEntity extends BaseEntity implements Serializable {


    private CartGetCartResCartEntity cart;

    public CartGetCartResCartEntity getCart() {
        return cart;
    }

    public void setCart(CartGetCartResCartEntity cart) {
        this.cart = cart;
    }


}
