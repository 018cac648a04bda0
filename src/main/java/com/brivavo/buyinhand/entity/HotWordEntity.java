/*
 * Read-only holder of a result code, a message and a keyword list that getKeyWord returns; with no
 * setters, its fields stay 0 or null unless written directly.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class HotWordEntity {

    private int resultCode;
    private String resultMsg;
    private List<String> keywords;

    public List<String> getKeyWord() {
        return keywords;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
