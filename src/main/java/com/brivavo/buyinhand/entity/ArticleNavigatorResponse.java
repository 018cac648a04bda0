/*
 * BaseEntity subclass holding a list of ArticleNavigatorEntity items in navigator, and
 * getNavigator returns the same list that was passed to setNavigator.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class ArticleNavigatorResponse extends BaseEntity {
    private List<ArticleNavigatorEntity> navigator;

    public List<ArticleNavigatorEntity> getNavigator() {
        return navigator;
    }

    public void setNavigator(List<ArticleNavigatorEntity> navigator) {
        this.navigator = navigator;
    }
}
