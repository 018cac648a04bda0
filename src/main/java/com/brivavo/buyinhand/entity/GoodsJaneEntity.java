/*
 * Holds one product returned by the server: ids, serial, stock string, name, prices, images, brief
 * text, promotion dates, panorama data, attitude counts, comment count and a server time. Every
 * field except server_time is a string. getComment_count is the only accessor that changes a value
 * on the way out; all the others return fields exactly as set. It is Serializable, so it can be
 * passed whole through Java serialization.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 商品返回对象
 *
 */
public class GoodsJaneEntity implements Serializable {
    private String view_uuid;
    private String like_count;
    private String hate_count;
    private String attitude;
    private String goods_id;
    /**
     * goods_number is a string, so any numeric check against it needs parsing first, and null is
     * possible until it is set.
     */
    private String goods_number;
    private String goods_name;
    /**
     * The three prices are strings. Comparing them or doing arithmetic on them means parsing each
     * one, and a null or empty value must be handled first.
     */
    private String shop_price;
    private String market_price;
    private String detail_img;
    private String list_img;
    private String original_img;
    private String goods_brief;
    /**
     * The promotion dates stay raw strings. Nothing here compares them with server_time, so any
     * check on whether a promotion is active is left to the caller.
     */
    private String promote_start_date;
    private String promote_end_date;
    private String miaohui_price;
    private String panorama_path;
    private String panorama_size;
    private String goods_sn;
    private String comment_count;
    /**
     * A primitive long, so it reads as 0 until setServer_time runs. Unlike the string fields, it
     * is never null.
     */
    private long server_time;

    public String getAttitude() {
        return attitude;
    }

    public String getComment_count() {
        // Substitutes "0" only for null. Example: a null count returns "0", while an empty string
        // "" is returned unchanged, so callers that parse the result must still handle empty text.
        return comment_count == null ? "0" : comment_count;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getHate_count() {
        return hate_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getList_img() {
        return list_img;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getMiaohui_price() {
        return miaohui_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getPanorama_path() {
        return panorama_path;
    }

    public String getPanorama_size() {
        return panorama_size;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public long getServer_time() {
        return server_time;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getView_uuid() {
        return view_uuid;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setHate_count(String hate_count) {
        this.hate_count = hate_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setMiaohui_price(String miaohui_price) {
        this.miaohui_price = miaohui_price;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setPanorama_path(String panorama_path) {
        this.panorama_path = panorama_path;
    }

    public void setPanorama_size(String panorama_size) {
        this.panorama_size = panorama_size;
    }

    public void setPromote_end_date(String promote_end_date) {
        this.promote_end_date = promote_end_date;
    }

    public void setPromote_start_date(String promote_start_date) {
        this.promote_start_date = promote_start_date;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setView_uuid(String view_uuid) {
        this.view_uuid = view_uuid;
    }
}
