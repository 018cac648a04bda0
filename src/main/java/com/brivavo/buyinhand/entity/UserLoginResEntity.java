package com.brivavo.buyinhand.entity;

/**
 * The user returned by login and register. It carries the same keys as UserInfoEntity, so it can
 * go wherever a UserInfoEntity is expected.
 */
public class UserLoginResEntity extends UserInfoEntity {
}
