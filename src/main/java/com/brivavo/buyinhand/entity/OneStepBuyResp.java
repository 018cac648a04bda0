/*
 * Exposes the rec id and total held in a nested TotalResp through two flat getters.
 */
package com.brivavo.buyinhand.entity;

/**
 * <p>
 * 描述:点击立即支付返回：
 * <p>
 */
public class OneStepBuyResp extends BaseEntity {

    private TotalResp total;

    /**
     * total has no setter, and both getters read through it, so it must be non-null before either
     * is called.
     */
    public String getRecId() {
        return total.recId;
    }

    public String getTotal() {
        return total.total;
    }

    class TotalResp {
        String recId;
        String total;
    }
}
