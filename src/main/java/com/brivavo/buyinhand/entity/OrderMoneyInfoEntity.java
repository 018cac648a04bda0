/*
 * Holds three private price strings with no accessors, so outside code reaches them only by
 * reflection or serialization.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 价格信息实体类
 */
public class OrderMoneyInfoEntity implements Serializable {
    private String will_get_integral;//会获得的积分
    private String will_get_bonus;//可获得的红包
    private String goods_price_formated;//商品总金额
}
