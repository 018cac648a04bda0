/*
 * Serializable record of one cart line with ids, quantity, stock, prices, subtotal, attribute text
 * and flags, all held as Strings behind plain accessors. Identity is reduced to rec_id: equals and
 * hashCode both look only at that field, so two records with the same rec_id count as the same
 * line even when quantity, price or any other field differs. That keeps them consistent as keys in
 * hash-based collections and makes list lookups such as contains or remove match by rec_id.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class ShoppingCarGoodsListItemEntity implements Serializable {

    /**
     * can_handsel, is_gift, is_real and is_shipping are flags held as text, so callers compare
     * strings rather than read booleans.
     */
    private String can_handsel;
    private String extension_code;
    private String goods_attr;
    private String goods_attr_id;
    private String goods_id;
    private String goods_name;
    /**
     * Quantity and stock are separate strings, and no setter checks goods_number against
     * goods_stock, so any limit must be applied by the caller.
     */
    private String goods_number;
    private String goods_price;
    private String goods_sn;
    private String goods_stock;
    private String goods_thumb;
    private String is_gift;
    private String is_real;
    private String is_shipping;
    private String market_price;
    private String parent_id;
    private String pid;
    private String product_id; //货品id
    private String rec_id;
    private String rec_type;
    /**
     * Prices, reduction and subtotal are text, and none is derived from another here; subtotal is
     * whatever was set, not goods_price times goods_number.
     */
    private String reduction_price;
    private String session_id;
    private String subtotal;
    private String user_id;

    /**
     * Compares rec_id only. It casts o straight to this type and calls equals on the other
     * record's rec_id, so it expects a record of this class whose rec_id is set. This record's own
     * rec_id may be null, and the records then compare unequal. Example: records with rec_id "7"
     * and goods_number "1" and "3" are equal.
     */
    @Override
    public boolean equals(Object o) {
        String recIdStr=((ShoppingCarGoodsListItemEntity)o).getRec_id();
        return recIdStr.equals(this.rec_id);
    }

    public String getCan_handsel() {
        return can_handsel;
    }

    public String getExtension_code() {
        return extension_code;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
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

    public String getGoods_stock() {
        return goods_stock;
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

    public String getPid() {
        return pid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getRec_type() {
        return rec_type;
    }

    public String getReduction_price() {
        return reduction_price;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Matches equals by hashing rec_id alone, so equal records share a hash, and a null rec_id
     * hashes to 0. Example: any two records with rec_id "7" give "7".hashCode(), whatever their
     * other fields hold.
     */
    @Override
    public int hashCode() {
        return rec_id == null ? 0 : rec_id.hashCode();
    }

    public void setCan_handsel(String can_handsel) {
        this.can_handsel = can_handsel;
    }

    public void setExtension_code(String extension_code) {
        this.extension_code = extension_code;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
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

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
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

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setRec_type(String rec_type) {
        this.rec_type = rec_type;
    }

    public void setReduction_price(String reduction_price) {
        this.reduction_price = reduction_price;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
