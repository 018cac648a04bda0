/*
 * Adds the orders page beside the BaseEntity envelope fields in one response object.
 */
package com.brivavo.buyinhand.entity;

/**
 * One page of the order list. orders is null until set.
 */
public class OrderGetOrderListResEntity extends BaseEntity {

    private OrdersFrameEntity orders;

    public OrdersFrameEntity getOrders() {
        return orders;
    }
}
