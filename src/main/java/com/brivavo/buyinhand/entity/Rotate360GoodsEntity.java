/*
 * Describes one product for a 360-degree rotation list: id, name, prices, selling point, category
 * id, several image URLs, and the rotation image with its size and update value, all as strings.
 * It also carries a mutable status string that callers may change to track page state. The class
 * itself never changes status after construction. Unlike the neighbouring entities, it does not
 * implement Serializable.
 */
package com.brivavo.buyinhand.entity;

public class Rotate360GoodsEntity {
    private String goods_id;
    private String list_img;
    private String original_img;
    private String detail_img;
    private String goods_name;
    private String market_price;
    private String shop_price;

    /**
     * The rotation image reference is kept separate from goods_img and goods_thumb. Nothing here
     * derives one from another.
     */
    private String goods_360img;
    /**
     * The size is stored as text, so any numeric use needs parsing by the caller. An empty or
     * malformed value is not rejected.
     */
    private String goods_360imgSize;
    private String goods_img;
    private String goods_thumb;
    private String goods_selling_point;
    /**
     * Each new instance starts with this value rather than null, so getStatus returns it until
     * setStatus is called.
     */
    private String status = "download";//页面状态，默认 download
    private String cat_id;
    /**
     * Kept as an opaque string. No date parsing or ordering happens here.
     */
    private String panorama_uptime;

    public String getCat_id() {
        return cat_id;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public String getGoods_360img() {
        return goods_360img;
    }

    public String getGoods_360imgSize() {
        return goods_360imgSize;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_selling_point() {
        return goods_selling_point;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getList_img() {
        return list_img;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getPanorama_uptime() {
        return panorama_uptime;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getStatus() {
        return status;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public void setGoods_360img(String goods_360img) {
        this.goods_360img = goods_360img;
    }

    public void setGoods_360imgSize(String goods_360imgSize) {
        this.goods_360imgSize = goods_360imgSize;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_selling_point(String goods_selling_point) {
        this.goods_selling_point = goods_selling_point;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setPanorama_uptime(String panorama_uptime) {
        this.panorama_uptime = panorama_uptime;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    /**
     * No check on the new value: any string, including null, replaces the current status and the
     * download default.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
