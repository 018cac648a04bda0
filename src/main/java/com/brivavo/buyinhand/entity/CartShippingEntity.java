/*
 * Names one shipping option in CartEntity's shipping_list by shipping_id and shipping_name
 * strings; both stay null until set and are never checked.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class CartShippingEntity implements Serializable {
    private String shipping_id;
    private String shipping_name;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }
}
