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

    /*
     * The older order list built this object itself from an order and signed the payment on the
     * client (AlipayUtils, WeChatPayer): order sn, pay code, amount and an optional notify host.
     */
    private String out_trade_no;
    private String payCode;
    private String amount;
    private String pay_url;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
