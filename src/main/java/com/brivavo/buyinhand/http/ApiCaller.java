/*
 * Runs one request on a new thread and delivers its outcome through a Handler bound to the Looper
 * of the thread that constructed this caller.
 */
package com.brivavo.buyinhand.http;

import android.os.Handler;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.JsonReqEntity;

public class ApiCaller{

	public void execute(JsonReqEntity request,ResultCallback callback){
		new Thread(new CallerRequestRunnable(this,request,callback)).start();
	}

	Handler handler = new CallerResponseHandler(this);
}
