/*
 * Groups one category name with its list of SpreadCatGoodsEntity entries. The list is stored and
 * returned by reference and is null if never set.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class SpreadDataEntity {

    private List<SpreadCatGoodsEntity> cat_goods;
    private String cat_name;

    public List<SpreadCatGoodsEntity> getCat_goods() {
        return cat_goods;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_goods(List<SpreadCatGoodsEntity> cat_goods) {
        this.cat_goods = cat_goods;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
