/*
 * Serializable, mutable record of one goods line in an order: identifiers, name, serial, quantity,
 * prices, subtotal, image paths and string flags, each with a plain getter and setter. Every field
 * is a String, including numbers and flags, so callers compare or parse the text themselves and
 * get null for anything never set. Setters assign the value without checks or conversion.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class OrderGoodsEntity implements Serializable {

    private String extension_code;
    /**
     * Here the attribute text is a single String, unlike the List<String> form in
     * GoodsModelEntity.
     */
    private String goods_attr;
    private String goods_id;
    /**
     * Three image fields, goods_img, goods_thumb and original_img, are kept separately, and each
     * getter returns only its own field with no fallback to another.
     */
    private String goods_img;
    private String goods_name;
    /**
     * Quantity, prices and subtotal are all text, and this class neither computes nor enforces any
     * relation between goods_number, goods_price and subtotal.
     */
    private String goods_number;
    private String goods_price;
    private String goods_sn;
    private String goods_thumb;
    /**
     * The is_ fields are flags held as strings, so a test must compare text rather than read a
     * boolean.
     */
    private String is_gift;
    private String is_real;
    private String is_reviews;
    private String market_price;
    private String original_img;
    private String parent_id;
    /**
     * rec_id and parent_id are opaque strings, and this class never uses them to relate one record
     * to another.
     */
    private String rec_id;
    private String subtotal;

    public String getExtension_code() {
        return extension_code;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getIs_gift() {
        return is_gift;
    }

    public String getIs_real() {
        return is_real;
    }

    public String getIs_reviews() {
        return is_reviews;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setExtension_code(String extension_code) {
        this.extension_code = extension_code;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setIs_gift(String is_gift) {
        this.is_gift = is_gift;
    }

    public void setIs_real(String is_real) {
        this.is_real = is_real;
    }

    public void setIs_reviews(String is_reviews) {
        this.is_reviews = is_reviews;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }
}
