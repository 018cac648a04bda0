/*
 * Serializable product specification: a name, a selection-type flag and its list of
 * GoodsModelSpecValuesEntity choices. All three start null.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取商品详情返回的 商品规格信息实体类
 */

public class GoodsModelSpecEntity implements Serializable {
    private String name;//名字
    private String attr_type;//是否是多选 0 为单选 1 为多选
    private List<GoodsModelSpecValuesEntity> values;

    public String getAttr_type() {
        return attr_type;
    }

    public String getName() {
        return name;
    }

    public List<GoodsModelSpecValuesEntity> getValues() {
        return values;
    }

    /**
     * Stores any string. Values other than 0 and 1, as well as null, are not rejected here.
     */
    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(List<GoodsModelSpecValuesEntity> values) {
        this.values = values;
    }
}
