/*
 * Adds one string beside the BaseEntity envelope fields; it is null until set.
 */
package com.brivavo.buyinhand.entity;

/**
 * The user's recommend code, appended to share links.
 */
public class RecommendCodeEntity extends BaseEntity {

    private String recommend_code;

    public String getRecommend_code() {
        return recommend_code;
    }
}
