/*
 * Serializable holder of three string values named hate, like and oh, each with a plain getter and
 * setter.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class AttitudeEntity implements Serializable {
    private String hate;
    /**
     * All three values start null, and nothing here fills in defaults.
     */
    private String like;
    private String oh;

    public String getHate() {
        return hate;
    }

    public String getLike() {
        return like;
    }

    public String getOh() {
        return oh;
    }

    public void setHate(String hate) {
        this.hate = hate;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setOh(String oh) {
        this.oh = oh;
    }
}
