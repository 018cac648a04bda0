/*
 * Carries two independent payloads beside the BaseEntity envelope fields. A caller must null-check
 * whichever one its request fills before reading it.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

/**
 * Category list result. list holds the category tree; result holds categories and tags. Either
 * may be null.
 */
public class CategoryGetListResEntity extends BaseEntity {

    private List<CategoryGetListResBean> list;
    private CategoryTagsEntity result;

    public List<CategoryGetListResBean> getList() {
        return list;
    }

    public CategoryTagsEntity getResult() {
        return result;
    }
}
