/*
 * Not a BaseEntity, so there is no resultCode; a reply without these keys leaves them null.
 */
package com.brivavo.buyinhand.entity;

/**
 * WeChat OAuth access token reply (plain WeChat JSON, not the shop envelope).
 */
public class WXAccessTokenEntity {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
