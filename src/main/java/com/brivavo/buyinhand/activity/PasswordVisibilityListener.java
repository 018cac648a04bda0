/*
 * Switches NewGetBackPasswordActivity.passwordInput between visible and masked input on every
 * checkbox change, then sets the selection again.
 */
package com.brivavo.buyinhand.activity;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.widget.CompoundButton;

/**
 * Shows or masks passwordInput's text as the checkbox toggles, keeping the cursor at the end.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final NewGetBackPasswordActivity refActivity;

    PasswordVisibilityListener(NewGetBackPasswordActivity activity) {
        refActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is set on its own, while the masked branch
            // combines TYPE_CLASS_TEXT with the password variation.
            refActivity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            refActivity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The selection is set only when the text is Spannable, placing the cursor after the last
        // character, for example at index 8 for an eight-character entry.
        CharSequence text = refActivity.passwordInput.getText();
        if (text instanceof Spannable) {
            Spannable spText = (Spannable) text;
            Selection.setSelection(spText, text.length());
        }
    }
}
