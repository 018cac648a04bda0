/*
 * Groups the result of a submitted order: a goods list, an order object, a total and a
 * pay_notify_url string. Each is held by reference and stays null until set.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class CartSubmitOrderResContentEntity implements Serializable {

    /**
     * The list is stored and returned as the same object, so changes made by the caller after
     * setGoods_list show up here.
     */
    private List<CartSubmitOrderResContentGoodsListEntity> goods_list;

    private CartSubmitOrderResContentOrderEntity order;
    /**
     * CartPaymentEntity also carries a pay_notify_url; the two are separate fields, and nothing
     * here copies one into the other.
     */
    private String pay_notify_url;

    private CartSubmitOrderResContentTotalEntity total;

    public List<CartSubmitOrderResContentGoodsListEntity> getGoods_list() {
        return goods_list;
    }

    public CartSubmitOrderResContentOrderEntity getOrder() {
        return order;
    }

    public String getPay_notify_url() {
        return pay_notify_url;
    }

    public CartSubmitOrderResContentTotalEntity getTotal() {
        return total;
    }

    public void setGoods_list(List<CartSubmitOrderResContentGoodsListEntity> goods_list) {
        this.goods_list = goods_list;
    }

    public void setOrder(CartSubmitOrderResContentOrderEntity order) {
        this.order = order;
    }

    public void setPay_notify_url(String pay_notify_url) {
        this.pay_notify_url = pay_notify_url;
    }

    public void setTotal(CartSubmitOrderResContentTotalEntity total) {
        this.total = total;
    }
}
