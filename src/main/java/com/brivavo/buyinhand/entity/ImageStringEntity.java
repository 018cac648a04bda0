/*
 * Pairs an Android Drawable with a title and tag plus two integer keys, sortId and orderNum, in a
 * mutable holder; unset ints read as 0 and unset references as null.
 */
package com.brivavo.buyinhand.entity;

import android.graphics.drawable.Drawable;

public class ImageStringEntity {

    /**
     * Holds the Drawable reference itself, not a resource id. Unlike most entities here, this
     * class is not Serializable.
     */
    private Drawable drawable;
    private String title;
    private String tag;
    private int sortId;
    private int orderNum;

    public Drawable getDrawable() {
        return drawable;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getSortId() {
        return sortId;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
