/*
 * Base class of the shop responses: subclasses add their payload fields next to these three, so
 * one JSON object fills both. ApiResHandler also builds bare instances to carry a failure message.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * Flat response envelope: resultCode, resultMsg and tipsMsg sit beside each response's own
 * fields. resultCode 1 means success; otherwise resultMsg says why. tipsMsg is an optional toast
 * for a success and may be null or empty.
 */
public class BaseEntity implements Serializable {

    /**
     * Defaults to 0 when the key is absent or the object was built locally, so such an object
     * never reads as success.
     */
    private int resultCode;
    private String resultMsg;
    private String tipsMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getTipsMsg() {
        return tipsMsg;
    }

    /**
     * Older name of getResultMsg(); both read the same resultMsg field.
     */
    public String getMsg() {
        return resultMsg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setTipsMsg(String tipsMsg) {
        this.tipsMsg = tipsMsg;
    }
}
