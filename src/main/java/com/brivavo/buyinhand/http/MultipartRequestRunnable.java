/*
 * Worker-thread body for MultipartApiCaller. It sends through a fresh MultipartApiSender and
 * treats the reply as a success only when the HTTP status is 200 and the JSON resultCode is 1. It
 * then posts one IntentBean message to the caller's Handler. A success carries the body mapped by
 * Gson onto request.getResClass(), with what set to 0. Every failure carries a String, with what
 * set to 1.
 */
package com.brivavo.buyinhand.http;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.HttpResponseEntity;
import com.brivavo.buyinhand.entity.IntentBean;
import com.brivavo.buyinhand.entity.JsonReqEntity;

import org.json.JSONException;
import org.json.JSONObject;

class MultipartRequestRunnable implements Runnable {
    MultipartRequestRunnable(MultipartApiCaller apiCaller,JsonReqEntity req,ResultCallback callback) {
        caller = apiCaller;
        request = req;
        this.callback = callback;
    }

    @Override
    public void run() {
        request.getReqBody();

        HttpResponseEntity responseEntity = new MultipartApiSender().send(request);

        if(responseEntity.getResultCode()== 200){

            try {
                Message msg = new Message();

                IntentBean intentBean = new IntentBean();

                String responseJson = responseEntity.getResultMsg();
                JSONObject o = new JSONObject(responseJson);
                // A missing or non-integer resultCode throws a JSONException into the catch, so
                // the raw body becomes the failure text.
                int resultCode = o.getInt("resultCode");

                if(resultCode ==1){

                    Gson gson = new Gson();

                    Object enntity = gson.fromJson(responseJson,
                            request.getResClass());

                    intentBean.setReponseBean(enntity);
                    intentBean.setUiCallback(callback);
                    msg.obj = intentBean;
                    msg.what = 0;
                    caller.handler.sendMessage(msg);
                }else{

                    // Any resultCode other than 1 reports the server's resultMsg, and a missing
                    // resultMsg also falls into the catch.
                    intentBean.setReponseBean(o.getString("resultMsg"));
                    intentBean.setUiCallback(callback);
                    msg.obj = intentBean;
                    msg.what = 1;
                    caller.handler.sendMessage(msg);
                }

            } catch (JSONException | JsonParseException e) {
                // Only JSON and Gson parse errors are caught here; any other runtime exception
                // escapes run, and no message is posted.
                e.printStackTrace();
                Message msg = new Message();

                IntentBean intentBean = new IntentBean();

                intentBean.setReponseBean(responseEntity.getResultMsg());
                intentBean.setUiCallback(callback);
                msg.obj = intentBean;
                msg.what = 1;
                caller.handler.sendMessage(msg);
            }
        }else{
            // Non-200 results, including -1 from a failed send, pass the sender's fixed message
            // straight to onFailure.
            Message msg = new Message();

            IntentBean intentBean = new IntentBean();

            intentBean.setReponseBean(responseEntity.getResultMsg());
            intentBean.setUiCallback(callback);
            msg.obj = intentBean;
            msg.what = 1;
            caller.handler.sendMessage(msg);
        }
    }

    final MultipartApiCaller caller;
    final private JsonReqEntity request;
    final private ResultCallback callback;

}
