package com.brivavo.buyinhand.entity;

/**
 * Both payment objects start null and are set independently, so nothing ensures exactly one is
 * present.
 */
public class PayEntity {

    private AliPayEntity alipay;
    private WeChatPayEntity wxpay;

    public AliPayEntity getAlipay() {
        return alipay;
    }

    public WeChatPayEntity getWxpay() {
        return wxpay;
    }

    public void setAlipay(AliPayEntity alipay) {
        this.alipay = alipay;
    }

    public void setWxpay(WeChatPayEntity wxpay) {
        this.wxpay = wxpay;
    }
}
