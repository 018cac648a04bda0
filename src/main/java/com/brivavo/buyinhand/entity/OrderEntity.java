/*
 * Getter-only order record. It is Serializable, so a whole order with its goods list can be passed
 * in an Intent or Bundle, provided OrderGoodsEntity is serializable too.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One order. add_time is a unix time in seconds; order_status, pay_status and shipping_status are
 * numeric codes held as strings; total_fee is display text. order_goods is null until set.
 */
public class OrderEntity implements Serializable {

    /**
     * Seconds, not milliseconds: "1000" must become 1000000 before a java.util.Date is built from
     * it.
     */
    private String add_time;
    private String is_reviews;
    private List<OrderGoodsEntity> order_goods;
    private String order_id;
    private String order_sn;
    /**
     * The status codes are strings, so compare them with equals; == tests whether two String
     * objects are the same, not whether they hold the same text.
     */
    private String order_status;
    private String pay_code;
    private String pay_status;
    private String shipping_status;
    private String to_buyer;
    private String total_fee;

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_reviews() {
        return is_reviews;
    }

    public List<OrderGoodsEntity> getOrder_goods() {
        return order_goods;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getTo_buyer() {
        return to_buyer;
    }

    public String getTotal_fee() {
        return total_fee;
    }
}
