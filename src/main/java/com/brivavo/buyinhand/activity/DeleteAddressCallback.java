/*
 * Finishes a delete-address request: both outcomes dismiss the activity's delete dialog, and only
 * success removes the row from the adapter.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;

class DeleteAddressCallback implements ResultCallback {

    final ReceiveAdrressListActivity activity;

    private final int index;

    DeleteAddressCallback(ReceiveAdrressListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(Object response) {
        activity.deleteLoadingDialog.dismiss();
        // index is the list position passed in when the delete began.
        activity.addressAdapter.removeAddress(index);
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.deleteLoadingDialog.dismiss();
    }
}
