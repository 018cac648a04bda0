/*
 * Describes one line of a cart, held in CartEntity's goods_list, as a flat set of string fields:
 * identifiers, name, serial, thumbnail, attribute text, quantity, prices paired with preformatted
 * price text, subtotal and is_* flags. Each getter returns its field and each setter overwrites it
 * with no validation, so nothing keeps the subtotal in line with price and quantity.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one changes whenever the field set changes.
 */
public class CartGoodsEntity implements Serializable {
    private String extension_code;
    /**
     * Each formated_* string sits beside its raw counterpart (goods_price, market_price,
     * subtotal), and the two are set independently; updating one without the other leaves them out
     * of step.
     */
    private String formated_goods_price;
    private String formated_market_price;
    private String formated_subtotal;
    /**
     * goods_attr is a single string, so any structure inside it is left for the caller to parse.
     */
    private String goods_attr;
    private String goods_id;
    private String goods_name;
    /**
     * Quantity is text, not a number; a caller doing arithmetic must parse it, and
     * Integer.parseInt on a null or non-numeric value throws NumberFormatException at that point.
     */
    private String goods_number;
    private String goods_price;
    private String goods_sn;
    private String goods_thumb;
    /**
     * The is_* flags are strings, and an unset flag is null, which callers must handle separately
     * from any text value.
     */
    private String is_gift;
    private String is_real;
    private String is_shipping;
    private String market_price;
    private String parent_id;
    /**
     * rec_id, goods_id, parent_id and user_id are separate identifier strings; nothing here checks
     * that they are present or unique, so two entries with the same rec_id can sit in one list.
     */
    private String rec_id;
    private String subtotal;
    private String user_id;

    public String getExtension_code() {
        return extension_code;
    }

    public String getFormated_goods_price() {
        return formated_goods_price;
    }

    public String getFormated_market_price() {
        return formated_market_price;
    }

    public String getFormated_subtotal() {
        return formated_subtotal;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_id() {
        return goods_id;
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

    public String getIs_shipping() {
        return is_shipping;
    }

    public String getMarket_price() {
        return market_price;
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

    public String getUser_id() {
        return user_id;
    }

    public void setExtension_code(String extension_code) {
        this.extension_code = extension_code;
    }

    public void setFormated_goods_price(String formated_goods_price) {
        this.formated_goods_price = formated_goods_price;
    }

    public void setFormated_market_price(String formated_market_price) {
        this.formated_market_price = formated_market_price;
    }

    public void setFormated_subtotal(String formated_subtotal) {
        this.formated_subtotal = formated_subtotal;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
