/*
 * Getter-only, not Serializable and not a BaseEntity, since it comes from a page rather than from
 * the shop server's envelope.
 */
package com.brivavo.buyinhand.entity;

/**
 * Share data handed over by a web page as JSON. index picks the share target; below 1 means
 * the share panel.
 */
public class ShareEntity {

    private String content;
    private String image;
    /**
     * This is a primitive int, so a missing index key leaves 0, which is below 1 and opens the
     * share panel.
     */
    private int index;
    private String link_url;
    private String title;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }
}
