/*
 * Like ArticleShareEntity but with a url to link to. It is getter-only and Serializable, so it can
 * be put into an Intent or Bundle.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * What a topic page shares: title, content text, image URL and link url.
 */
public class SpreadShareContent implements Serializable {

    private String content;
    private String image;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
