/*
 * Carries the goods list and total of a fetched cart, nested under CartGetCartResEntity.getCart;
 * it uses the ShoppingCar* item and total types rather than the Cart* types that CartEntity holds,
 * so the two cart shapes are not interchangeable.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class CartGetCartResCartEntity implements Serializable {

    private List<ShoppingCarGoodsListItemEntity> goods_list;

    private ShoppingCarTotalInfoEntity total;

    public List<ShoppingCarGoodsListItemEntity> getGoods_list() {
        return goods_list;
    }

    public ShoppingCarTotalInfoEntity getTotal() {
        return total;
    }

    public void setGoods_list(List<ShoppingCarGoodsListItemEntity> goods_list) {
        this.goods_list = goods_list;
    }

    public void setTotal(ShoppingCarTotalInfoEntity total) {
        this.total = total;
    }

}
