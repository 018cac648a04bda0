/*
 * BaseEntity subclass whose single field, specialTopicList, holds ArticleEntity items; it is null
 * until the setter runs.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class ArticleGetListResEntity extends BaseEntity{
    private List<ArticleEntity> specialTopicList;

    public List<ArticleEntity> getSpecialTopicList() {
        return specialTopicList;
    }

    public void setSpecialTopicList(List<ArticleEntity> specialTopicList) {
        this.specialTopicList = specialTopicList;
    }
}
