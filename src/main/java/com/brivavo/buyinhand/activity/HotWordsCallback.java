/*
 * Receives the hot search words. It drops empty entries and hands the rest to the activity for
 * display; a failure only shows the error text.
 */
package com.brivavo.buyinhand.activity;

import android.text.TextUtils;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.HotWordEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class HotWordsCallback implements ResultCallback {

    final SearchActivity activity;

    HotWordsCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        HotWordEntity reqEntity = (HotWordEntity) response;
        // The capacity is the raw count, so the list never grows even though filtering may leave
        // it shorter.
        List<String> hotWords = new ArrayList<>(reqEntity.getKeyWord().size());
        for (String word : reqEntity.getKeyWord()) {
            // TextUtils.isEmpty rejects both null and "", so a list like ["a", "", null] becomes
            // ["a"].
            if (!TextUtils.isEmpty(word)) {
                hotWords.add(word);
            }
        }
        activity.showHotWords(hotWords);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.show(activity.getApplicationContext(), errorMsg);
    }
}
