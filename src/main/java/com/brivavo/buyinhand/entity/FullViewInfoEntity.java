/*
 * Serializable description of a panorama image: its URL, a thumbnail URL, a list of coordinate
 * strings and a list of goods id strings. The class does not check that the two lists have equal
 * length or correspond by position. Each setter keeps the caller's own list reference.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 全景信息
 */
public class FullViewInfoEntity implements Serializable {
    private String fullViewPath;//全景图url地址
    private List<String> coordinateList;//坐标列表
    private List<String> goodsIdList;// 商品ID列表
    private String fullViewThumbPath;//缩略图地址

    public List<String> getCoordinateList() {
        return coordinateList;
    }

    public String getFullViewPath() {
        return fullViewPath;
    }

    public String getFullViewThumbPath() {
        return fullViewThumbPath;
    }

    public List<String> getGoodsIdList() {
        return goodsIdList;
    }

    public void setCoordinateList(List<String> coordinateList) {
        this.coordinateList = coordinateList;
    }

    public void setFullViewPath(String fullViewPath) {
        this.fullViewPath = fullViewPath;
    }

    public void setFullViewThumbPath(String fullViewThumbPath) {
        this.fullViewThumbPath = fullViewThumbPath;
    }

    public void setGoodsIdList(List<String> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }
}
