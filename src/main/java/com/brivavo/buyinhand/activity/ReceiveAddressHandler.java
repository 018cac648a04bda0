/*
 * Opens the address edit screen when message 0 arrives, passing the region data and user id, and
 * then closes the download loading dialog.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ReceiveAddressHandler extends Handler {

    final ReceiveAdrressListActivity activity;

    ReceiveAddressHandler(ReceiveAdrressListActivity receiveAdrressListActivity) {
        this.activity = receiveAdrressListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value other than 0 is ignored.
        switch (msg.what) {
            case (0):
                Intent it = new Intent(activity.getApplicationContext(),
                        EditReceiveAddressActivity.class);
                it.putExtra("intent_key1", activity.regionData);
                it.putExtra("intent_key2", activity.userId);
                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 11 identifies this launch when its result comes back to the
                // activity.
                activity.startActivityForResult(it, 11);
                activity.downloadLoadingDialog.dismiss();
                break;
        }
    }
}
