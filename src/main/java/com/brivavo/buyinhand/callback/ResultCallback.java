/*
 * Failure delivery chains through defaults: onFailure forwards to onError, whose default does
 * nothing.
 */
package com.brivavo.buyinhand.callback;

/**
 * 旧版网络请求(ApiCaller / MultipartApiCaller)的结果回调.
 * 较早的实现类覆盖 onError 而不是 onFailure, 两种写法都会收到失败消息.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    default void onFailure(String message) {
        onError(message);
    }

    /**
     * Overriding neither drops the message.
     */
    default void onError(String message) {
    }
}
