/*
 * Handles the bonus choice in bonusDialog. If bonuses are available it opens the selection screen,
 * otherwise it asks the user to type a bonus code.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

class BonusClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    BonusClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null bonus list and an empty one both lead to the manual input dialog.
        if (activity.cart.getBonus_list() != null && !activity.cart.getBonus_list().isEmpty()) {
            Intent intent = new Intent(activity.context,
                    OrderUsePreferentialActivity.class);
            intent.putExtra("intent_key1", activity.cart);
            // The result comes back to the activity under request code 13; the cart is sent as
            // intent_key1.
            activity.startActivityForResult(intent, 13);
        } else {
            activity.showBonusInputDialog();
        }
        activity.bonusDialog.dismiss();
    }
}
