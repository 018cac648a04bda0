/*
 * Adds the comments page beside the BaseEntity envelope fields in one response object.
 */
package com.brivavo.buyinhand.entity;

/**
 * One page of comments. comments is null until set.
 */
public class GetProductCommentsResEntity extends BaseEntity {

    private ProductCommentsInfoEntity comments;

    public ProductCommentsInfoEntity getComments() {
        return comments;
    }
}
