/*
 * Getter-mostly and Serializable banner record; what url means depends on type, so callers branch
 * on type before using url.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * One banner. pic is the image URL; type is "product", "web" or "cat" and url holds the goods
 * id, the web address or the category id accordingly.
 */
public class BannerEntity implements Serializable {

    private String banner_id;
    private String pic;
    private String type;
    private String url;

    public String getBanner_id() {
        return banner_id;
    }

    public String getPic() {
        return pic;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * pic is the only field with a setter, so the image URL can be replaced while banner_id, type
     * and url stay as loaded.
     */
    public void setPic(String pic) {
        this.pic = pic;
    }
}
