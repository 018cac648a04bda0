/*
 * Serializable data holder for one bonus record: names, serial, image, amounts, order and type
 * ids, status and validity dates. The two amount getters return only the text before the first
 * dot, or an empty string when the stored value is null or empty, while the setters store the full
 * value.
 */
package com.brivavo.buyinhand.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class BonusEntity implements Serializable {
    private String bonus_name;
    private String bonus_sn;
    private String image;
    private String min_goods_amount;
    private String order_id;
    private String status;
    private String type_id;
    private String type_money;
    private String type_name;
    /**
     * use_end_date and use_enddate are separate fields with separate accessors; setting one leaves
     * the other untouched, so a reader must check which one was filled.
     */
    private String use_end_date;
    private String use_enddate;
    /**
     * In the same way, use_start_date and use_startdate are independent of each other.
     */
    private String use_start_date;
    private String use_startdate;
    private String use_type;

    public String getBonus_name() {
        return bonus_name;
    }

    public String getBonus_sn() {
        return bonus_sn;
    }

    public String getImage() {
        return image;
    }

    // integer part of the amount only
    public String getMin_goods_amount() {
        // TextUtils.isEmpty covers both null and "", so neither reaches split; for example,
        // "100.00" gives "100", "99.99" gives "99" (truncated, not rounded), and "5" stays "5".
        return TextUtils.isEmpty(min_goods_amount) ? "" : min_goods_amount.split("\\.")[0];
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getType_id() {
        return type_id;
    }

    // integer part of the amount only
    public String getType_money() {
        // Same rule as getMin_goods_amount; a value such as ".50" yields "" because the text
        // before the dot is empty.
        return TextUtils.isEmpty(type_money) ? "" : type_money.split("\\.")[0];
    }

    public String getType_name() {
        return type_name;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public String getUse_enddate() {
        return use_enddate;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public String getUse_startdate() {
        return use_startdate;
    }

    public String getUse_type() {
        return use_type;
    }

    public void setBonus_name(String bonus_name) {
        this.bonus_name = bonus_name;
    }

    public void setBonus_sn(String bonus_sn) {
        this.bonus_sn = bonus_sn;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Stores the value as given; only the getter drops the fractional part.
     */
    public void setMin_goods_amount(String min_goods_amount) {
        this.min_goods_amount = min_goods_amount;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUse_end_date(String use_end_date) {
        this.use_end_date = use_end_date;
    }

    public void setUse_enddate(String use_enddate) {
        this.use_enddate = use_enddate;
    }

    public void setUse_start_date(String use_start_date) {
        this.use_start_date = use_start_date;
    }

    public void setUse_startdate(String use_startdate) {
        this.use_startdate = use_startdate;
    }

    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }
}
