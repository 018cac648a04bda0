/*
 * Getter-only set of fields for one WeChat payment request, Serializable so it can be passed
 * between screens before the pay call.
 */
package com.brivavo.buyinhand.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat pay request data. The JSON key "package" is a Java keyword, so it maps to packageValue.
 */
public class WeChatPayEntity implements Serializable {

    private String appid;
    private String noncestr;
    /**
     * Gson reads and writes this field under the JSON key "package". Without the annotation it
     * would look for "packageValue" and leave the field null.
     */
    @SerializedName("package")
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
