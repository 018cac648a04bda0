/*
 * Holds a list of AppShareListEntity apps and, unlike the response types here that extend
 * BaseEntity, declares its own resultCode and resultMsg fields.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class AppShareEntity {
    private List<AppShareListEntity> appList;
    /**
     * An int, so it reads 0 until it is set.
     */
    private int resultCode;
    private String resultMsg;

    public List<AppShareListEntity> getAppList() {
        return appList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setAppList(List<AppShareListEntity> appList) {
        this.appList = appList;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
