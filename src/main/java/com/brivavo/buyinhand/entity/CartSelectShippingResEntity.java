/*
 * Adds result beside the BaseEntity envelope fields; read it only when resultCode is 1.
 */
package com.brivavo.buyinhand.entity;

/**
 * Payment methods and totals after a shipping method is chosen. result is null until set.
 */
public class CartSelectShippingResEntity extends BaseEntity {

    private CartSelectShippingEntity result;

    public CartSelectShippingEntity getResult() {
        return result;
    }
}
