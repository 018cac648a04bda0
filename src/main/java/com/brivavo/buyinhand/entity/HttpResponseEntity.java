/*
 * Does not extend BaseEntity, because resultCode here is an HTTP status: a normal reply reads 200,
 * not the shop's 1, so the two codes must not be compared.
 */
package com.brivavo.buyinhand.entity;

/**
 * Raw outcome of one HTTP exchange, not a JSON response. resultCode holds the HTTP status, or -1
 * when the request failed; resultMsg holds the response body or the error text.
 */
public class HttpResponseEntity {

    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
