/*
 * Serializable tag record with a slug, a display name and an image string. Each starts null and is
 * stored and returned unchanged by plain accessors.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 标签实体
 */
public class TagEntity implements Serializable {

    /**
     * No relation between slug and name is enforced. Either may be set alone or left null.
     */
    private String tag_slug;
    private String tag_name;
    private String image;

    public String getImage() {
        return image;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_slug() {
        return tag_slug;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setTag_slug(String tag_slug) {
        this.tag_slug = tag_slug;
    }
}
