package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * One value of a goods spec (GoodsModelSpecEntity.values). Nothing reads its fields.
 */
public class GoodsModelSpecValuesEntity implements Serializable {
}
