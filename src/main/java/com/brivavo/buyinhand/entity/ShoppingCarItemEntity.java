/*
 * Mutable, serializable request item for adding goods to the cart or buying at once: a goods id, a
 * list of spec ids, a quantity, and the quick and parent strings.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class ShoppingCarItemEntity implements Serializable{


    /**
     * goods_id : Int 商品id
     * spec : Array 规格 [规格id,规格id]，
     * number : Int 数量
     * quick : Int 1：立即购，0：点击加入购物车
     * parent : Int 不用关注
     */

    private String goods_id;
    private List<String> spec;
    private String number;
    /**
     * A new instance starts with quick "1" and parent "0", so it carries the immediate-buy value
     * unless setQuick is called. goods_id, spec and number stay null until set, and the spec
     * setter keeps the caller's list reference.
     */
    private String quick = "1";
    private String parent = "0";

    public String getGoods_id() {
        return goods_id;
    }

    public String getNumber() {
        return number;
    }

    public String getParent() {
        return parent;
    }

    public String getQuick() {
        return quick;
    }

    public List<String> getSpec() {
        return spec;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setQuick(String quick) {
        this.quick = quick;
    }

    public void setSpec(List<String> spec) {
        this.spec = spec;
    }
}
