/*
 * Response holder with an integer result code, a message and a list of CategoryArgsEntity items.
 * It has the same shape as CategoryArgsResEntity but is a separate type, so the two cannot be used
 * interchangeably.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class UserGetCategoryPreferResEntity {
    private int resultCode;
    private List<CategoryArgsEntity> category;
    private String resultMsg;

    public List<CategoryArgsEntity> getCategory() {
        return category;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setCategory(List<CategoryArgsEntity> category) {
        this.category = category;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
