/*
 * Collects the inputs for submitting an order as string fields: selected bonus, card, pack,
 * payment and shipping ids, invoice fields, integral and surplus amounts, a postscript and a rec
 * id. Only flow_type and how_oos have defaults; every other field is null until its setter runs,
 * so any field left unset reaches the request as null. Setters accept any text without checks.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class CartSubmitOrderReqEntity implements Serializable {

    /**
     * Field names mix styles (bonusID beside bonus_sn). JavaBean property names come from the
     * getters, so getBonusID gives the property bonusID; renaming a field or getter changes the
     * name that any name-based property reader sees.
     */
    private String bonusID;
    private String bonus_sn;
    private String cardID;
    private String card_message;
    /**
     * Both defaults are the string "0", not a number and not null, so a fresh instance reports "0"
     * for these two fields. setFlow_type(null) or setHow_oos(null) replaces the default with null
     * rather than restoring it.
     */
    private String flow_type = "0";
    private String how_oos = "0";
    /**
     * Integral and surplus amounts are text; the caller must parse them before comparing them with
     * the limits on CartEntity.
     */
    private String integral;
    /**
     * The inv_* fields and need_inv are independent strings; nothing clears the invoice fields
     * when need_inv is changed.
     */
    private String inv_content;
    private String inv_payee;
    private String inv_type;
    /**
     * need_insure and need_inv are flags held as strings, null when unset.
     */
    private String need_insure;
    private String need_inv;
    private String packID;
    private String payID;
    private String postscript;
    private String recID;
    private String shippingID;
    private String surplus;

    public String getBonusID() {
        return bonusID;
    }

    public String getBonus_sn() {
        return bonus_sn;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCard_message() {
        return card_message;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public String getHow_oos() {
        return how_oos;
    }

    public String getIntegral() {
        return integral;
    }

    public String getInv_content() {
        return inv_content;
    }

    public String getInv_payee() {
        return inv_payee;
    }

    public String getInv_type() {
        return inv_type;
    }

    public String getNeed_insure() {
        return need_insure;
    }

    public String getNeed_inv() {
        return need_inv;
    }

    public String getPackID() {
        return packID;
    }

    public String getPayID() {
        return payID;
    }

    public String getPostscript() {
        return postscript;
    }

    public String getRecID() {
        return recID;
    }

    public String getShippingID() {
        return shippingID;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setBonusID(String bonusID) {
        this.bonusID = bonusID;
    }

    public void setBonus_sn(String bonus_sn) {
        this.bonus_sn = bonus_sn;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCard_message(String card_message) {
        this.card_message = card_message;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    public void setHow_oos(String how_oos) {
        this.how_oos = how_oos;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setInv_content(String inv_content) {
        this.inv_content = inv_content;
    }

    public void setInv_payee(String inv_payee) {
        this.inv_payee = inv_payee;
    }

    public void setInv_type(String inv_type) {
        this.inv_type = inv_type;
    }

    public void setNeed_insure(String need_insure) {
        this.need_insure = need_insure;
    }

    public void setNeed_inv(String need_inv) {
        this.need_inv = need_inv;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    public void setPayID(String payID) {
        this.payID = payID;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }

    public void setShippingID(String shippingID) {
        this.shippingID = shippingID;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

}
