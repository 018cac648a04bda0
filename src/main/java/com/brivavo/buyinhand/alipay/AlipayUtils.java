/*
 * Builds the unsigned parameter string for a mobile Alipay order from a PayEntity, as key="value"
 * pairs joined by &, and returns the sign_type pair separately. The notify URL comes from the
 * entity's pay_url or, failing that, the API host.
 */
package com.brivavo.buyinhand.alipay;

import android.text.TextUtils;

import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.entity.PayEntity;

import java.net.URLEncoder;

public class AlipayUtils {
    /**
     * 用商户ID，订单号，金额，商户异步通知地址，订单标题，订单描述拼接成待签名的订单信息
     */
    public static String getNewOrderInfo(PayEntity payEntity) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner").append("=").append("\"").append("YOUR_PARTNER_ID")
                .append("\"");
        sb.append("&out_trade_no").append("=").append("\"")
                .append(payEntity.getOut_trade_no()).append("\"");
        sb.append("&subject").append("=").append("\"")
                .append("商城订单")
                .append("\"");
        sb.append("&body").append("=").append("\"")
                .append("商城订单描述")
                .append("\"");
        sb.append("&total_fee").append("=").append("\"")
                .append(payEntity.getAmount()).append("\"");
        sb.append("&notify_url").append("=").append("\"");
        String payUrl = payEntity.getPay_url();
        String url;
        // A null or empty pay_url falls back to the shop server (the api host setting).
        if (TextUtils.isEmpty(payUrl)) {
            url = ApiClientFactory.getHost() + "/Respond/proactiveNotify/"
                    + payEntity.getPayCode();
        } else {
            payUrl = payUrl.trim();
            if (payUrl.endsWith("/")) {
                payUrl += "Respond/proactiveNotify/";
            } else {
                payUrl = payUrl + "/Respond/proactiveNotify/";
            }

            url = payUrl + payEntity.getPayCode();
        }
        // Encoding the notify URL keeps any & or = inside it from being read as pair separators.
        String url_encode = URLEncoder.encode(url); // URL进行编码
        sb.append(url_encode);
        // From here, each append starts with the closing quote of the previous value, so the lone
        // quote at the end closes it_b_pay.
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&_input_charset=\"UTF-8");
        sb.append("\"&return_url=\"")
                .append(URLEncoder.encode("http://m.alipay.com"));
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"").append("seller@shop.example");
        // 订单未支付时的自动关闭时间
        sb.append("\"&it_b_pay=\"").append("5m");
        sb.append("\"");

        return sb.toString();
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

}
