/*
 * Adds the recomputed totals beside the BaseEntity envelope fields; read total only when
 * resultCode is 1.
 */
package com.brivavo.buyinhand.entity;

/**
 * Order totals recomputed after a bonus or integral change. total is null until set.
 */
public class OrderMoneyInfoResEntity extends BaseEntity {

    private CartTotalEntity total;

    public CartTotalEntity getTotal() {
        return total;
    }
}
