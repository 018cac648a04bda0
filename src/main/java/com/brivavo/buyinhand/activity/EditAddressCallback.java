/*
 * Receives the region list needed to edit an address. On success it saves the regions to the local
 * database on a background thread and opens the edit screen with the regions and the user id.
 * Either outcome dismisses the address loading dialog.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.IndexRegionResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class EditAddressCallback implements ResultCallback {

    final ReceiveAdrressListActivity activity;

    EditAddressCallback(ReceiveAdrressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        IndexRegionResEntity regions = (IndexRegionResEntity) response;

        // The save runs on its own thread, and the edit screen opens without waiting for it.
        new Thread(new SaveRegionsTask(EditAddressCallback.this, regions)).start();

        // 编辑收货地址
        Intent intentEditAddress = new Intent(activity.getApplicationContext(),
                EditReceiveAddressActivity.class);
        intentEditAddress.putExtra("intent_key1", regions);
        intentEditAddress.putExtra("intent_key2", activity.userId);
        intentEditAddress.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 11 lets the activity recognise this screen's result when it comes back.
        activity.startActivityForResult(intentEditAddress, 11);
        activity.addressLoadingDialog.dismiss();
    }

    @Override
    public void onFailure(String errorMsg) {
        // On failure no screen opens; only the error text is shown.
        ToastUtil.show(activity.context, errorMsg);
        activity.addressLoadingDialog.dismiss();
    }
}
