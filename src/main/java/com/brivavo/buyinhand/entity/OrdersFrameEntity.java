/*
 * Serializable page of orders: the list of OrderEntity plus the current page and total, both kept
 * as strings.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class OrdersFrameEntity implements Serializable {

    /**
     * Holds the list reference as given, and the getter returns it unchanged, including null when
     * it was never set.
     */
    private List<OrderEntity> list;
    private String now_page;
    private String total;

    public List<OrderEntity> getList() {
        return list;
    }

    public String getNow_page() {
        return now_page;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<OrderEntity> list) {
        this.list = list;
    }

    public void setNow_page(String now_page) {
        this.now_page = now_page;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
