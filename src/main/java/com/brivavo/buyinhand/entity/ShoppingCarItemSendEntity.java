/*
 * Serializable envelope that wraps a single ShoppingCarItemEntity under the name goods.
 * Serializing it also requires the wrapped item type to be serializable.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 用来携带ShoppingCarItemEntity 在进行数据购买的时候进行请求
 */
public class ShoppingCarItemSendEntity implements Serializable {
    private ShoppingCarItemEntity goods;

    public ShoppingCarItemEntity getGoods() {
        return goods;
    }

    public void setGoods(ShoppingCarItemEntity goods) {
        this.goods = goods;
    }
}
