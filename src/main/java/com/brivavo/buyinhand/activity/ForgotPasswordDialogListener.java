/*
 * Reacts to a choice in the forgot-password dialog by opening NewGetBackPasswordActivity.
 * intent_key2 is set to "phone" for the first option (which is 0) and to "email" for any other
 * choice.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ForgotPasswordDialogListener implements DialogInterface.OnClickListener {
    final NewLoginActivity owner;

    ForgotPasswordDialogListener(NewLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.context, NewGetBackPasswordActivity.class);
        if (which == 0) {
            intent.putExtra("intent_key2", "phone");
        } else {
            intent.putExtra("intent_key2", "email");
        }
        owner.startActivity(intent);
    }
}
