/*
 * All list-page data sits in the single list field next to the BaseEntity envelope fields.
 */
package com.brivavo.buyinhand.entity;

/**
 * One page of a goods list, with the banners, navigators, filters and categories that come with
 * it. list is null until set.
 */
public class GoodsGetProductListResEntity extends BaseEntity {

    private GoodsListEntity list;

    public GoodsListEntity getList() {
        return list;
    }
}
