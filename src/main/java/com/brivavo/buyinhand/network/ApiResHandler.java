/*
 * Adapts the abstract onSuccess and onFailure hooks and the optional onFinish hook to a
 * ResultCallback, so subclasses write only the hooks.
 */
package com.brivavo.buyinhand.network;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.BaseEntity;

/**
 * Result handler of the older request code: onSuccess gets the parsed response, onFailure an
 * envelope holding the failure message, and onFinish runs after either. http.ApiCaller takes it
 * through callback().
 */
public abstract class ApiResHandler {

    protected abstract void onSuccess(Object resEntity);

    protected abstract void onFailure(BaseEntity resEntity);

    protected void onFinish() {
    }

    /**
     * Returns a new callback on each call, bound to this handler. onFinish runs after a hook
     * returns, so an exception thrown by the hook skips it.
     */
    public ResultCallback callback() {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ApiResHandler.this.onSuccess(result);
                onFinish();
            }

            @Override
            public void onFailure(String message) {
                // Only resultMsg is set; resultCode stays 0, so this envelope never reads as
                // success.
                BaseEntity entity = new BaseEntity();
                entity.setResultMsg(message);
                ApiResHandler.this.onFailure(entity);
                onFinish();
            }
        };
    }
}
