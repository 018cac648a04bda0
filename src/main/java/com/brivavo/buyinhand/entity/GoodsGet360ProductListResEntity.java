/*
 * Response holder that pairs an integer result code and message with a list of
 * Rotate360GoodsEntity products. resultCode defaults to 0 and goods to null until set, and the
 * accessors validate nothing.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class GoodsGet360ProductListResEntity {
    private int resultCode;
    private List<Rotate360GoodsEntity> goods;
    private String resultMsg;

    public List<Rotate360GoodsEntity> getGoods() {
        return goods;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setGoods(List<Rotate360GoodsEntity> goods) {
        this.goods = goods;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
