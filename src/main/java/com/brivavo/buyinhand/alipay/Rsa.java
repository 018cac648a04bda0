/*
 * Holds a single static signing helper with no state; the key is passed in and parsed afresh on
 * every call.
 */
package com.brivavo.buyinhand.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class Rsa {
    /**
     * 用商户私钥(PKCS#8, Base64)对订单信息做 SHA1withRSA 签名, 返回 Base64 的签名; 签名失败返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            // Explicit UTF-8 keeps the signed bytes independent of the device's default charset.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP leaves out the line breaks DEFAULT would insert into long output.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
