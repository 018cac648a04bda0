/*
 * Starts a new search from the results screen's input box when the keyboard's search action or an
 * Enter key arrives. It hides the soft keyboard and resets to page 1 before reloading with a
 * dialog.
 */
package com.brivavo.buyinhand.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ResultEditorActionListener implements TextView.OnEditorActionListener {

    final SearchResultActivity activity;

    ResultEditorActionListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event) {
        boolean isConsumed = false;
        // IME actions arrive with a null event, so the key code is read only when an event exists.
        if (arg1 == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 搜索
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Page 1 makes the load start from the first result page, and ResultLoadMoreHandler
            // ignores load-more while page is 1.
            activity.page = 1;
            activity.loadFirstPageWithDialog();

            isConsumed = true;
        }

        // Returning true consumes the action; other actions return false and keep the default
        // handling.
        return isConsumed;
    }
}
