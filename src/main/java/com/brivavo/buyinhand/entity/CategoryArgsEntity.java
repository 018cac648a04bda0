/*
 * Carries one category's id, name, select value and show-in-app value as plain strings. Each field
 * has a getter and setter with no checks, so any field stays null until it is set. It is
 * Serializable, so it can pass through Java serialization.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 获取分类
 * 
 * 
 */
public class CategoryArgsEntity implements Serializable {
    private String cat_id;
    private String cat_name;
    private String select;
    private String show_in_app;
    public String getCat_id() {
        return cat_id;
    }
    public String getCat_name() {
        return cat_name;
    }
    public String getSelect() {
        return select;
    }
    public String getShow_in_app() {
        return show_in_app;
    }
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }
    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
    public void setSelect(String select) {
        this.select = select;
    }
    public void setShow_in_app(String show_in_app) {
        this.show_in_app = show_in_app;
    }
}
