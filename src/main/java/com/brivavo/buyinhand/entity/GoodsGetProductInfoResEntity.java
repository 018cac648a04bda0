/*
 * Adds one goods record beside the BaseEntity envelope fields.
 */
package com.brivavo.buyinhand.entity;

/**
 * Details of one goods. goods is null until set.
 */
public class GoodsGetProductInfoResEntity extends BaseEntity {

    private GoodsJaneEntity goods;

    public GoodsJaneEntity getGoods() {
        return goods;
    }
}
