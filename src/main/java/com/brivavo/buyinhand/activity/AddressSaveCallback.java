/*
 * Finishes the address-save request: on success it closes the loading dialog, returns result code
 * 12 to the caller and closes the edit screen; on failure it closes the dialog and shows the
 * server message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

class  AddressSaveCallback  implements ResultCallback {
	final EditReceiveAddressActivity activity;
	AddressSaveCallback(EditReceiveAddressActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(Object result) {
		activity.loadingDialog.dismiss();
		activity.setResult(12);
		activity.finish();
 	}
	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
		ToastUtil.show(activity.context, msg);
	}
}
