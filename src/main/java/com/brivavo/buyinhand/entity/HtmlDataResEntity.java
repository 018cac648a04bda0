/*
 * Adds the html text beside the BaseEntity envelope fields; until set it is null.
 */
package com.brivavo.buyinhand.entity;

/**
 * An HTML fragment for a web page; the caller wraps it before loading it.
 */
public class HtmlDataResEntity extends BaseEntity {

    private String html;

    public String getHtml() {
        return html;
    }
}
