/*
 * Holds a single payment string and is Serializable, so it can be stored in an Intent or Bundle.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * Alipay payment data: code is the signed order string handed to the Alipay SDK.
 */
public class AliPayEntity implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}
