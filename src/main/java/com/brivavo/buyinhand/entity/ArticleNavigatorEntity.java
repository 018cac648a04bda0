/*
 * Getter-only and not Serializable, unlike NavigatorEntity; nothing here can change name or url
 * after loading.
 */
package com.brivavo.buyinhand.entity;

/**
 * One label of the article navigator: a display name and the url it opens.
 */
public class ArticleNavigatorEntity {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
