/*
 * Pairs a payment list with a cart total, reusing the CartPaymentEntity and CartTotalEntity types
 * that CartEntity holds; both fields start null, and the accessors store and return the same
 * references.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;
import java.util.List;

public class CartSelectShippingEntity implements Serializable{
        private List<CartPaymentEntity> payment_list;

        private CartTotalEntity total;

        public List<CartPaymentEntity> getPayment_list() {
                return payment_list;
        }

        public CartTotalEntity getTotal() {
                return total;
        }

        public void setPayment_list(List<CartPaymentEntity> payment_list) {
                this.payment_list = payment_list;
        }

        public void setTotal(CartTotalEntity total) {
                this.total = total;
        }

}
