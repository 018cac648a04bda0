/*
 * Same off-thread request flow as ApiCaller, but sending through MultipartApiSender; its Handler
 * binds to the Looper of the constructing thread.
 */
package com.brivavo.buyinhand.http;

import android.os.Handler;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.JsonReqEntity;

public class MultipartApiCaller {

    public void execute(JsonReqEntity request,ResultCallback callback){
        new Thread(new MultipartRequestRunnable(this,request,callback)).start();
    }

    Handler handler = new MultipartResponseHandler(this);
}
