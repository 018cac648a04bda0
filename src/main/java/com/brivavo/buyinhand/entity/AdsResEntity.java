/*
 * Adds adList beside the BaseEntity envelope fields; read it only after resultCode is 1.
 */
package com.brivavo.buyinhand.entity;

/**
 * Ads of one page, grouped by placement in adList. adList is null until set.
 */
public class AdsResEntity extends BaseEntity {

    private AdsListEntity adList;

    public AdsListEntity getAdList() {
        return adList;
    }
}
