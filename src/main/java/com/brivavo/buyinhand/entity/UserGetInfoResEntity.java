/*
 * Adds the profile beside the BaseEntity envelope fields; setUser lets code put in a different
 * profile object after loading.
 */
package com.brivavo.buyinhand.entity;

/**
 * The user's profile. user is null until set.
 */
public class UserGetInfoResEntity extends BaseEntity {

    private UserInfoEntity user;

    public UserInfoEntity getUser() {
        return user;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }
}
