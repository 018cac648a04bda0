/*
 * Getter-only description of one bonus as offered at checkout, Serializable so it can be passed in
 * an Intent or Bundle.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * A bonus (coupon) usable at checkout. Amounts are display strings; use_end_date is a unix time
 * in seconds held as a string.
 */
public class CartBonusEntity implements Serializable {

    private String bonus_id;
    private String bonus_money_formated;
    private String bonus_name;
    private String image;
    /**
     * Held as text like the amounts, so compare it with a goods total only after parsing it as a
     * number.
     */
    private String min_goods_amount;
    private String type_money;
    /**
     * Seconds as a string: after parsing, multiply by 1000 before building a java.util.Date, which
     * counts milliseconds; for example "1000" becomes 1000000.
     */
    private String use_end_date;
    private String use_type;

    public String getBonus_id() {
        return bonus_id;
    }

    public String getBonus_money_formated() {
        return bonus_money_formated;
    }

    public String getBonus_name() {
        return bonus_name;
    }

    public String getImage() {
        return image;
    }

    public String getMin_goods_amount() {
        return min_goods_amount;
    }

    public String getType_money() {
        return type_money;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public String getUse_type() {
        return use_type;
    }
}
