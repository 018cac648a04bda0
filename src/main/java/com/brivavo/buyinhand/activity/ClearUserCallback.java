/*
 * Finishes the sign-out request the same way whatever the server answers: the stored login record
 * is deleted and the app restarted, so a failed call still signs the user out on the device.
 */
package com.brivavo.buyinhand.activity;

import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.db.UserLoginInfoModel;

class  ClearUserCallback implements ResultCallback {
	final AccountServiceActivity activity;
	ClearUserCallback(AccountServiceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(Object result) {
		new Delete().from(UserLoginInfoModel.class).executeSingle();
		activity.restartApp();
	}
	@Override
	public void onFailure(String msg) {
		new Delete().from(UserLoginInfoModel.class).executeSingle();
		activity.restartApp();
	}

}
