/*
 * Applies a shipping choice from a dialog list: it shows the shipping name, stores its id in the
 * submit request, and then calls selectShipping with that id.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

import com.brivavo.buyinhand.entity.CartShippingEntity;

class ShippingSelectClickListener implements DialogInterface.OnClickListener {

    final OrderConfirmActivity activity;

    ShippingSelectClickListener(OrderConfirmActivity orderConfirmActivity) {
        this.activity = orderConfirmActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used as the index into the cart's shipping list, so the dialog items must be
        // built in that list's order.
        activity.shippingRadio.setText(((CartShippingEntity) activity.cart.getShipping_list().get(which)).getShipping_name());
        activity.submitOrderReq.setShippingID(((CartShippingEntity) activity.cart.getShipping_list().get(which)).getShipping_id());

        activity.selectShipping(((CartShippingEntity) activity.cart.getShipping_list().get(which)).getShipping_id());
    }
}
