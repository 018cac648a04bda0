/*
 * Adds a single banner beside the BaseEntity envelope fields; check resultCode before reading it.
 */
package com.brivavo.buyinhand.entity;

/**
 * The launch banner. banner is null until set.
 */
public class GetGoodsLaunchBannerResEntity extends BaseEntity {

    private BannerEntity banner;

    public BannerEntity getBanner() {
        return banner;
    }
}
