/*
 * Serializable summary of cart totals that mixes types: goods_amount is a float, the two goods
 * counts are ints, and the prices, saving and save rate are Strings. The primitives read as 0 when
 * never set, while the string fields read as null.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class ShoppingCarTotalInfoEntity implements Serializable {
    /**
     * As a float, this amount can carry rounding error (for example, 0.1f is not exactly 0.1), so
     * display or compare it with that in mind. The string price fields keep their text as given.
     */
    private float goods_amount;  // 商品总金额
    private String goods_price;    //商品的总价
    private String market_price; //商品市场总价
    private int real_goods_count;  //实体商品数量
    private String save_rate;      //节约百分比
    private String saving;         //节省的价格
    private int virtual_goods_count;  //虚拟商品的数量

    public float getGoods_amount() {
        return goods_amount;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public int getReal_goods_count() {
        return real_goods_count;
    }

    public String getSave_rate() {
        return save_rate;
    }

    public String getSaving() {
        return saving;
    }

    public int getVirtual_goods_count() {
        return virtual_goods_count;
    }

    public void setGoods_amount(float goods_amount) {
        this.goods_amount = goods_amount;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setReal_goods_count(int real_goods_count) {
        this.real_goods_count = real_goods_count;
    }

    public void setSave_rate(String save_rate) {
        this.save_rate = save_rate;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public void setVirtual_goods_count(int virtual_goods_count) {
        this.virtual_goods_count = virtual_goods_count;
    }
}
