/*
 * Data holder for one ad with its code, id, link and position id, all strings set and read through
 * plain accessors.
 */
package com.brivavo.buyinhand.entity;

public class AdsEntity {
    private String ad_code;
    private String ad_id;
    private String ad_link;
    /**
     * Stored as text like the other ids, so compare it with equals rather than as a number.
     */
    private String position_id;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }
}
