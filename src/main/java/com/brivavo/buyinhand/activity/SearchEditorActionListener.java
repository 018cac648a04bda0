/*
 * Runs a search from the search screen's input box when the keyboard's search action or an Enter
 * key arrives. It hides the soft keyboard, then passes the typed text to doSearch with 0, where a
 * history tap passes 1.
 */
package com.brivavo.buyinhand.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event) {
        boolean isConsumed = false;
        // IME actions arrive with a null event, so the key code is read only when an event exists.
        if (arg1 == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The text is passed as typed, including an empty string.
            String keyword = activity.searchInput.getText().toString();
            activity.doSearch(keyword, 0);
            isConsumed = true;
        }

        // true consumes the action; anything else returns false for default handling.
        return isConsumed;
    }
}
