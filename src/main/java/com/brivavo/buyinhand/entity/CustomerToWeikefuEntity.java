/*
 * Serializable holder for a customer's user name and group, together with one order's goods name,
 * order number, goods id and goods number. All six are strings that start null and are set and
 * read through plain accessors.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 提供给在线客服的级别信息
 */
public class CustomerToWeikefuEntity implements Serializable {
    private String user_name;
    /**
     * Stored as free text. The class does not restrict which group values are allowed.
     */
    private String customer_group;

    //订单
    private String goodsName;
    /**
     * Order and goods identifiers are strings, so numeric ids pass through without parsing or
     * validation.
     */
    private String orderSn;
    private String goodsId;
    private String goodsSn;

    public String getCustomer_group() {
        return customer_group;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCustomer_group(String customer_group) {
        this.customer_group = customer_group;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
