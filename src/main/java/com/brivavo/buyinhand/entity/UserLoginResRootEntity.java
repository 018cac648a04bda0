/*
 * Adds the logged-in user beside the BaseEntity envelope fields; check resultCode first, then
 * user_id.
 */
package com.brivavo.buyinhand.entity;

/**
 * Login or register result. user is null until set; a federated login that still needs binding
 * returns user_id "0".
 */
public class UserLoginResRootEntity extends BaseEntity {

    private UserLoginResEntity user;

    public UserLoginResEntity getUser() {
        return user;
    }
}
