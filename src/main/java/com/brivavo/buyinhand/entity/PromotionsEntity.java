/*
 * Mutable holder for one promotion entry that combines ad fields (code, link, name, title) with a
 * linked goods id, shop and promote prices, and several time values. All twelve fields are Strings
 * with plain accessors. Unlike most entities here, it is not Serializable.
 */
package com.brivavo.buyinhand.entity;

public class PromotionsEntity {

    private String ad_code;
    private String ad_link;
    private String ad_name;
    private String ad_title;
    /**
     * Two time windows are held side by side, start_time/end_time and
     * promote_start_date/promote_end_date. The class does not check that either start precedes its
     * end or that server_time falls inside them.
     */
    private String end_time;
    private String link_goods_id;
    private String promote_end_date;
    /**
     * promote_price and shop_price are both text, and nothing here chooses between them, so the
     * caller decides which price applies.
     */
    private String promote_price;
    private String promote_start_date;
    private String server_time;
    private String shop_price;
    private String start_time;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getLink_goods_id() {
        return link_goods_id;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setLink_goods_id(String link_goods_id) {
        this.link_goods_id = link_goods_id;
    }

    public void setPromote_end_date(String promote_end_date) {
        this.promote_end_date = promote_end_date;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public void setPromote_start_date(String promote_start_date) {
        this.promote_start_date = promote_start_date;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
