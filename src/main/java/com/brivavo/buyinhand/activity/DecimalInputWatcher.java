/*
 * Limits a decimal amount field to two digits after the point by trimming the text after each
 * edit.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DecimalInputWatcher implements TextWatcher {
    final OrderConfirmActivity activity;

    DecimalInputWatcher(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String edit = s.toString();
        int posDot = edit.indexOf(".");
        // When there is no dot (-1) or the dot comes first (0), the text is left unchanged.
        if (posDot <= 0)
            return;
        // keep at most two digits after the decimal point
        if (edit.length() - posDot - 1 > 2) {
            // Removes the third decimal digit. For example, 12.345 has posDot 2 and three
            // decimals, so delete(5, 6) leaves 12.34. The edit fires this watcher again, so longer
            // pastes are trimmed one character at a time.
            s.delete(posDot + 3, posDot + 4);
        }
    }
}
