/*
 * Answers every binder transaction, whatever its code or flags, by echoing the caller's first int
 * and then the "openudid" string from the service's private preferences.
 */
package com.brivavo.buyinhand.openudid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

class UdidBinder extends Binder {

	final OpenUDID_service service;

	UdidBinder(OpenUDID_service service) {
		this.service = service;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		final SharedPreferences preferences = service.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		// The reply order is always the echoed int, then the string, which is null when nothing is
		// stored.
		reply.writeInt(data.readInt());
		reply.writeString(preferences.getString("openudid", null));
		return true;
	}
}
