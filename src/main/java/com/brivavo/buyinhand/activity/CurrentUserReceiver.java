/*
 * Re-reads the stored user from DbQueries whenever its broadcast arrives. loginInfo on the
 * comments screen then follows logins and logouts made elsewhere, with null meaning no user.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivavo.buyinhand.util.DbQueries;

class CurrentUserReceiver extends BroadcastReceiver {
    final GoodsCommentListActivity activity; // cache outer class

    CurrentUserReceiver(GoodsCommentListActivity activity) {
        super();
        this.activity = activity; // cache outer class
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loginInfo = DbQueries.queryUser();
    }
}
