/*
 * Describes one payment option held in the payment lists of CartEntity and
 * CartSelectShippingEntity: text fields for its id, code, name, description, fee, formatted fee,
 * config, cash-on-delivery flag and notify url, plus an int selection marker.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class CartPaymentEntity implements Serializable {

    /**
     * format_pay_fee and pay_fee are set separately; nothing here derives one from the other.
     */
    private String format_pay_fee;
    private String is_cod;
    private String pay_code;
    private String pay_config;
    private String pay_desc;
    private String pay_fee;
    private String pay_id;
    private String pay_name;
    private String pay_notify_url;
    /**
     * selected is the only primitive field: an instance never given a value reports 0, while every
     * String field reports null, so a missing selection can't be told apart from an explicit 0.
     */
    private int selected;

    public String getFormat_pay_fee() {
        return format_pay_fee;
    }

    public String getIs_cod() {
        return is_cod;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_config() {
        return pay_config;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPay_notify_url() {
        return pay_notify_url;
    }

    public int getSelected() {
        return selected;
    }

    public void setFormat_pay_fee(String format_pay_fee) {
        this.format_pay_fee = format_pay_fee;
    }

    public void setIs_cod(String is_cod) {
        this.is_cod = is_cod;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public void setPay_config(String pay_config) {
        this.pay_config = pay_config;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setPay_notify_url(String pay_notify_url) {
        this.pay_notify_url = pay_notify_url;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
