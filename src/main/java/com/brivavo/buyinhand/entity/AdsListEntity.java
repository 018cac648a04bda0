/*
 * Groups ads into four separate lists, bottom, bottomFloat, pop and top, each holding AdsEntity
 * items and set independently.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class AdsListEntity {
    /**
     * Each list stays null until its setter runs and is never replaced with an empty list, so
     * callers must null-check before iterating.
     */
    private List<AdsEntity> bottom;
    private List<AdsEntity> bottomFloat;
    private List<AdsEntity> pop;
    private List<AdsEntity> top;

    public List<AdsEntity> getBottom() {
        return bottom;
    }

    public List<AdsEntity> getBottomFloat() {
        return bottomFloat;
    }

    public List<AdsEntity> getPop() {
        return pop;
    }

    public List<AdsEntity> getTop() {
        return top;
    }

    public void setBottom(List<AdsEntity> bottom) {
        this.bottom = bottom;
    }

    public void setBottomFloat(List<AdsEntity> bottomFloat) {
        this.bottomFloat = bottomFloat;
    }

    public void setPop(List<AdsEntity> pop) {
        this.pop = pop;
    }

    public void setTop(List<AdsEntity> top) {
        this.top = top;
    }
}
