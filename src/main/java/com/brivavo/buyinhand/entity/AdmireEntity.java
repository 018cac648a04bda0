/*
 * BaseEntity subclass holding a list of AdmireItem goods; getGoodsList returns null until
 * setGoodsList runs.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class AdmireEntity extends BaseEntity {
    private List<AdmireItem> goodsList;

    public List<AdmireItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<AdmireItem> goodsList) {
        this.goodsList = goodsList;
    }
}
