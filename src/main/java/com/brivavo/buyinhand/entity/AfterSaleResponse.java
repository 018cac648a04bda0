/*
 * BaseEntity subclass wrapping a single AfterSaleEntity, which is null until setAfterSale is
 * called.
 */
package com.brivavo.buyinhand.entity;

public class AfterSaleResponse extends BaseEntity{
    private AfterSaleEntity afterSale;

    public AfterSaleEntity getAfterSale() {
        return afterSale;
    }

    public void setAfterSale(AfterSaleEntity afterSale) {
        this.afterSale = afterSale;
    }
}
