/*
 * Service connection that stores the shopping-car service's local binder on the activity once it
 * is bound, so that the activity can call the service directly; disconnection leaves the field as
 * it was.
 */
package com.brivavo.buyinhand.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivavo.buyinhand.service.ShoppingCarService;

class ShoppingCarConnection implements ServiceConnection{
	final BaseWithShoppingCarActivity activity;
	ShoppingCarConnection(BaseWithShoppingCarActivity activity){
		this.activity=activity;
	}
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.binder=(ShoppingCarService.LocalBinder)service;
	}
	public void onServiceDisconnected(ComponentName name) {
	}
}
