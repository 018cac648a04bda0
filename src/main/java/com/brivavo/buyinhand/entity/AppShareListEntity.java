/*
 * Data holder for one listed app: its id, name, description, icon, link and click count, all kept
 * as strings.
 */
package com.brivavo.buyinhand.entity;

public class AppShareListEntity {
    private String app_describe;
    private String app_icon;
    private String app_id;
    /**
     * app_link and app_icon are stored exactly as given, with no check that they are well-formed
     * addresses.
     */
    private String app_link;
    private String app_name;
    /**
     * Click count held as text; convert it before adding or sorting, because string order puts
     * "100" before "20".
     */
    private String clicks;

    public String getApp_describe() {
        return app_describe;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getClicks() {
        return clicks;
    }

    public void setApp_describe(String app_describe) {
        this.app_describe = app_describe;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }
}
