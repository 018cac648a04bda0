/*
 * Getter-only share payload with no link field, Serializable so it can be placed in an Intent or
 * Bundle. Compare SpreadShareContent, which adds a url.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * What an article shares: title, content text and an image URL.
 */
public class ArticleShareEntity implements Serializable {

    private String content;
    private String image;
    private String title;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
