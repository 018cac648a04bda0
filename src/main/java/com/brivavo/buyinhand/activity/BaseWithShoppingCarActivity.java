/*
 * Keeps the activity bound to ShoppingCarService from onCreate to onDestroy through a
 * ShoppingCarConnection made for this instance. The binder field is typed as the service's
 * LocalBinder but is never assigned in this class.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.brivavo.buyinhand.service.ShoppingCarService;

public class BaseWithShoppingCarActivity extends Activity {
    ShoppingCarService.LocalBinder binder;

    /**
     * The same object must go to bindService and unbindService; the unbind call needs the
     * connection that was bound.
     */
    private ServiceConnection connection = new ShoppingCarConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent aidlIntent = new Intent(this, ShoppingCarService.class);
        // The intent names the service class explicitly; the action is set on it as well.
        aidlIntent.setAction("com.brivavo.buyinhand.service.BIND_SERVICE");

        // BIND_AUTO_CREATE creates the service if needed, and this bind is paired with the unbind
        // in onDestroy.
        bindService(aidlIntent, connection, Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bind made in onCreate; without it the activity would leak its service
        // connection.
        unbindService(connection);
    }
}
