/*
 * Getters only, and not Serializable. To pass an entry to another screen, its icon, name and url
 * must first be copied into the Serializable NavigatorEntity.
 */
package com.brivavo.buyinhand.entity;

/**
 * One entry of the app navigation grid. image is the picture shown in the grid; icon, name and
 * url are copied into a NavigatorEntity when the entry is tapped.
 */
public class AppNavigatorEntity {

    private String icon;
    private String image;
    private String name;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
