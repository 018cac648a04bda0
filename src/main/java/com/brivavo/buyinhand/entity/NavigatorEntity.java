/*
 * Mutable and Serializable: it can be filled from an AppNavigatorEntity through its setters and
 * then passed in an Intent or Bundle. Consumers choose the action from the url scheme prefix.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * One navigator entry: a name, an icon URL and the url it opens (mwgoodscat://, mwgoodstag://,
 * mw360list://, mw3dlist:// or a web address).
 */
public class NavigatorEntity implements Serializable {

    private String icon;
    private String name;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
