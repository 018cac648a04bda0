/*
 * Applies the spec the user picks in the model dialog and adds the item to the cart.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class AdmireSpecDialogListener implements DialogInterface.OnClickListener {

    final AdmireSpecCallback parent;

    AdmireSpecDialogListener(AdmireSpecCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which index matches the label order built from the same models list.
        parent.activity.cartItem.setSpec(parent.activity.models.get(which).getGoods_attr());
        parent.activity.addToCart();
    }

}
