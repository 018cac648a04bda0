/*
 * Serializable data holder for one card option in the cart: its id, name, description, image, fee
 * and free-money amount, with the fee and free money each also kept as a separate formatted
 * string.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class CartCardEntity implements Serializable {
    private String card_desc;
    /**
     * Amounts are strings and nothing here parses them, so any numeric check must convert them
     * first.
     */
    private String card_fee;
    private String card_id;
    private String card_img;
    private String card_name;
    /**
     * format_card_fee is a separate field from card_fee; setting the raw fee never updates the
     * formatted one, so both must be set to stay in step.
     */
    private String format_card_fee;
    /**
     * The same holds for format_free_money and free_money.
     */
    private String format_free_money;
    private String free_money;

    public String getCard_desc() {
        return card_desc;
    }

    public String getCard_fee() {
        return card_fee;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_img() {
        return card_img;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getFormat_card_fee() {
        return format_card_fee;
    }

    public String getFormat_free_money() {
        return format_free_money;
    }

    public String getFree_money() {
        return free_money;
    }

    public void setCard_desc(String card_desc) {
        this.card_desc = card_desc;
    }

    public void setCard_fee(String card_fee) {
        this.card_fee = card_fee;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setFormat_card_fee(String format_card_fee) {
        this.format_card_fee = format_card_fee;
    }

    public void setFormat_free_money(String format_free_money) {
        this.format_free_money = format_free_money;
    }

    public void setFree_money(String free_money) {
        this.free_money = free_money;
    }
}
