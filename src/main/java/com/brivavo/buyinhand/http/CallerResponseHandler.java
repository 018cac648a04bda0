/*
 * Runs on the Looper that the owning ApiCaller was built on, and turns each posted IntentBean into
 * one callback call. Message what 0 calls onSuccess with the parsed object, what 1 calls onFailure
 * with the payload's string form, and other codes are ignored.
 */
package com.brivavo.buyinhand.http;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.entity.IntentBean;

class CallerResponseHandler extends Handler {
    CallerResponseHandler(ApiCaller apiCaller) {
        caller = apiCaller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:{
                IntentBean intentBean = (IntentBean)msg.obj;
                intentBean.getUiCallback().onSuccess(intentBean.getReponseBean());
                break;
            }
            case 1:{
                IntentBean intentBean = (IntentBean)msg.obj;
                intentBean.getUiCallback().onFailure(intentBean.getReponseBean().toString());
                break;
            }
            default: break;
        }
    }


    final ApiCaller caller;
}
