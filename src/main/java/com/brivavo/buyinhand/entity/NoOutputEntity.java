package com.brivavo.buyinhand.entity;

/**
 * A response with no payload: only the envelope fields inherited from BaseEntity.
 */
public class NoOutputEntity extends BaseEntity {
}
