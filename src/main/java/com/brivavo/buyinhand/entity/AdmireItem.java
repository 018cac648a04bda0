/*
 * Data holder for one goods entry, with several image fields, two prices and a share count, all
 * exposed through plain getters and setters.
 */
package com.brivavo.buyinhand.entity;

public class AdmireItem {
    /**
     * The five image fields are independent of each other; setting one leaves the others null, so
     * a caller picking an image must check which is filled.
     */
    private String detail_img;
    private String goods_id;
    private String goods_img;
    private String goods_name;
    private String goods_thumb;
    private String list_img;
    /**
     * Prices are kept as strings, so no rounding or formatting happens here; whatever text is set
     * is returned unchanged.
     */
    private String market_price;
    private String original_img;
    /**
     * A count held as text; parse it before incrementing or comparing, because string comparison
     * puts "10" before "9".
     */
    private String share_count;
    private String shop_price;

    public String getDetail_img() {
        return detail_img;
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

    public String getShare_count() {
        return share_count;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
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

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
}
