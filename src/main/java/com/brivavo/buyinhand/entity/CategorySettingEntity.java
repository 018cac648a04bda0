/*
 * Pairs a category id with a Drawable icon through plain getters and setters.
 */
package com.brivavo.buyinhand.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 类别及其图标
 * 
 * 
 */
public class CategorySettingEntity implements Serializable {
    private String cat_id;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has a null drawable
     * while cat_id survives.
     */
    private transient Drawable drawable;
    
    public String getCat_id() {
        return cat_id;
    }
    public Drawable getDrawable() {
        return drawable;
    }
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
