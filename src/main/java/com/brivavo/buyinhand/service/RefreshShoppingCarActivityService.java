/*
 * Bound service that does no work of its own: each bind gets the same plain Binder, which offers
 * the caller no methods.
 */
package com.brivavo.buyinhand.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * @tag RefreshShoppingCarActivityService.java
 * @description 刷新购物车页面的服务，绑定时返回一个空的Binder。
 */
public class RefreshShoppingCarActivityService extends Service {

    private Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
