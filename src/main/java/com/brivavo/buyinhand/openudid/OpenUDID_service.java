/*
 * Android service that returns a new UdidBinder built around itself to every client that binds.
 */
package com.brivavo.buyinhand.openudid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Service of OpenUDID
public class OpenUDID_service extends Service {

    @Override
    public IBinder onBind(final Intent intent) {
        return new UdidBinder(this);
    }

}
