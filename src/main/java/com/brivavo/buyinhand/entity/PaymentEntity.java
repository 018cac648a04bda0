/*
 * Extends BaseEntity with one PayEntity, which carries the alipay and wxpay parts.
 */
package com.brivavo.buyinhand.entity;

public class PaymentEntity extends BaseEntity {

    private PayEntity pay;

    public PayEntity getPay() {
        return pay;
    }

    public void setPay(PayEntity pay) {
        this.pay = pay;
    }
}
