/*
 * Getter-only account binding; branch on from with equals, since the platform names are strings.
 */
package com.brivavo.buyinhand.entity;

/**
 * A social account bound to the user. from names the platform ("qq", "sina" or "weixin").
 */
public class SocialAccountEntity {

    private String from;
    private String id;
    private String nickname;

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
