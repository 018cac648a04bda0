/*
 * Adds the article field beside the BaseEntity envelope fields in the same response object.
 */
package com.brivavo.buyinhand.entity;

/**
 * Share data of one article. article is null until set.
 */
public class ArticleGetDataResEntity extends BaseEntity {

    private ArticleShareDataEntity article;

    public ArticleShareDataEntity getArticle() {
        return article;
    }
}
