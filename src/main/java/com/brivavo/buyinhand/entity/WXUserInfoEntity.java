/*
 * Not a BaseEntity, so there is no resultCode; a reply missing nickname or openid leaves that
 * field null.
 */
package com.brivavo.buyinhand.entity;

/**
 * WeChat user info reply (plain WeChat JSON, not the shop envelope).
 */
public class WXUserInfoEntity {

    private String nickname;
    private String openid;

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }
}
