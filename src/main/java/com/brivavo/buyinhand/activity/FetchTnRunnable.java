/*
 * Downloads a transaction number as text from a fixed address and hands it to the activity's
 * tnHandler. Any exception leaves the value null, and a message is sent in both cases, so the
 * handler hears back on failure as well and must treat a null obj as an error.
 */
package com.brivavo.buyinhand.activity;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class FetchTnRunnable implements Runnable {

    final OrderConfirmActivity activity;

    FetchTnRunnable(OrderConfirmActivity orderConfirmActivity) {
        this.activity = orderConfirmActivity;
    }

    @Override
    public void run() {
        String tnStr = null;
        String url = "http://202.101.25.178:8080/sim/gettn";
        try {
            URL getTn = new URL(url);
            URLConnection conn = getTn.openConnection();
            // 120000 ms is two minutes, and it limits only the connect step; no read timeout is
            // set.
            conn.setConnectTimeout(120000);
            InputStream inputStream = conn.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (true) {
                // Copies one byte at a time until read returns -1 at end of stream.
                int idata = inputStream.read();
                if (idata == -1) {
                    break;
                }
                outputStream.write(idata);
            }
            // The bytes are decoded with the platform default charset.
            tnStr = outputStream.toString();
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = activity.tnHandler.obtainMessage();
        msg.obj = tnStr;
        activity.tnHandler.sendMessage(msg);
    }
}
