/*
 * Holds one cart as mutable state: allow_* flags, integral and surplus values kept as text, the
 * consignee address, a total, and lists of bonuses, cards, goods, how_oos strings, payment options
 * and shipping options. CartSettleCartResEntity reaches it through getCart. Its payment list and
 * total use the same element types as CartSelectShippingEntity, so changing CartPaymentEntity or
 * CartTotalEntity affects both classes. Every accessor reads or writes exactly one field, with no
 * checks, conversion or copying.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class structure. Adding, removing or retyping a field makes instances serialized earlier fail to
 * deserialize, and serializing only succeeds if each non-null referenced object and list is itself
 * serializable.
 */
public class CartEntity implements Serializable {
    /**
     * The allow_* flags are raw strings, not booleans, and no accessor interprets them, so callers
     * must compare the text themselves; an unset flag is null rather than false.
     */
    private String allow_edit_cart;
    private String allow_use_bonus;
    private String allow_use_integral;
    private String allow_use_surplus;
    private DefaultReceiveAddressEntity consignee;
    /**
     * Integral and surplus figures are text; arithmetic needs parsing by the caller, and a null or
     * non-numeric value only fails at that point.
     */
    private String order_max_integral;
    private CartTotalEntity total;
    private String your_integral;
    private String your_surplus;
    /**
     * The list setters store the caller's list reference, and the getters hand back that same
     * object, so an edit made through one holder is seen through the other; an unset list is null,
     * not empty.
     */
    private List<CartBonusEntity> bonus_list;
    private List<CartCardEntity> card_list;
    private List<CartGoodsEntity> goods_list;
    /**
     * Unlike the other lists, this one holds plain strings rather than entity objects.
     */
    private List<String> how_oos_list;
    private List<CartPaymentEntity> payment_list;
    private List<CartShippingEntity> shipping_list;

    public String getAllow_edit_cart() {
        return allow_edit_cart;
    }

    public String getAllow_use_bonus() {
        return allow_use_bonus;
    }

    public String getAllow_use_integral() {
        return allow_use_integral;
    }

    public String getAllow_use_surplus() {
        return allow_use_surplus;
    }

    public List<CartBonusEntity> getBonus_list() {
        return bonus_list;
    }

    public List<CartCardEntity> getCard_list() {
        return card_list;
    }

    public DefaultReceiveAddressEntity getConsignee() {
        return consignee;
    }

    public List<CartGoodsEntity> getGoods_list() {
        return goods_list;
    }

    public List<String> getHow_oos_list() {
        return how_oos_list;
    }

    public String getOrder_max_integral() {
        return order_max_integral;
    }

    public List<CartPaymentEntity> getPayment_list() {
        return payment_list;
    }

    public List<CartShippingEntity> getShipping_list() {
        return shipping_list;
    }

    public CartTotalEntity getTotal() {
        return total;
    }

    public String getYour_integral() {
        return your_integral;
    }

    public String getYour_surplus() {
        return your_surplus;
    }

    public void setAllow_edit_cart(String allow_edit_cart) {
        this.allow_edit_cart = allow_edit_cart;
    }

    public void setAllow_use_bonus(String allow_use_bonus) {
        this.allow_use_bonus = allow_use_bonus;
    }

    public void setAllow_use_integral(String allow_use_integral) {
        this.allow_use_integral = allow_use_integral;
    }

    public void setAllow_use_surplus(String allow_use_surplus) {
        this.allow_use_surplus = allow_use_surplus;
    }

    public void setBonus_list(List<CartBonusEntity> bonus_list) {
        this.bonus_list = bonus_list;
    }

    public void setCard_list(List<CartCardEntity> card_list) {
        this.card_list = card_list;
    }

    public void setConsignee(DefaultReceiveAddressEntity consignee) {
        this.consignee = consignee;
    }

    public void setGoods_list(List<CartGoodsEntity> goods_list) {
        this.goods_list = goods_list;
    }

    public void setHow_oos_list(List<String> how_oos_list) {
        this.how_oos_list = how_oos_list;
    }

    public void setOrder_max_integral(String order_max_integral) {
        this.order_max_integral = order_max_integral;
    }

    public void setPayment_list(List<CartPaymentEntity> payment_list) {
        this.payment_list = payment_list;
    }

    public void setShipping_list(List<CartShippingEntity> shipping_list) {
        this.shipping_list = shipping_list;
    }

    public void setTotal(CartTotalEntity total) {
        this.total = total;
    }

    public void setYour_integral(String your_integral) {
        this.your_integral = your_integral;
    }

    public void setYour_surplus(String your_surplus) {
        this.your_surplus = your_surplus;
    }

}
