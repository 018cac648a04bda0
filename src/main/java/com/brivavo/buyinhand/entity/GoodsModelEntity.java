/*
 * Holds one model of a goods item as plain serializable data: goods and product ids, a number,
 * price and serial, a list of attribute strings and a display attribute string. Each field is set
 * and read through its own accessor with no checks.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品型号Item
 */
public class GoodsModelEntity implements Serializable {

    /**
     * Kept as the list reference the setter receives, and the getter hands back that same list, so
     * changes a caller makes to it show up here.
     */
    private List<String> goods_attr;
    private String goods_id;
    private String product_id;
    private String product_number;
    /**
     * The price is a string, so callers must parse it before doing arithmetic.
     */
    private String product_price;
    private String product_sn;
    private String show_attr;

    public List<String> getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_number() {
        return product_number;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_sn() {
        return product_sn;
    }

    public String getShow_attr() {
        return show_attr;
    }

    public void setGoods_attr(List<String> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_number(String product_number) {
        this.product_number = product_number;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public void setProduct_sn(String product_sn) {
        this.product_sn = product_sn;
    }

    public void setShow_attr(String show_attr) {
        this.show_attr = show_attr;
    }
}
