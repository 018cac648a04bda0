/*
 * Rx map step that passes a response through unchanged when its result code is 1; any other code
 * logs the entity class and throws ApiException with the server message, which reaches the
 * subscriber as an error.
 */
package com.brivavo.buyinhand.infrastructure.rx.funcitions;

import android.util.Log;

import com.brivavo.buyinhand.entity.BaseEntity;
import com.brivavo.buyinhand.infrastructure.exception.ApiException;

import rx.functions.Func1;

public class HttpResultFunc<T extends BaseEntity> implements Func1<T, T> {

    @Override
    public T call(T httpResult) {
        if (1 != httpResult.getResultCode()) {
            Log.e("Error", httpResult.getClass().getSimpleName());
            throw new ApiException(httpResult.getResultMsg());
        }
        return httpResult;
    }

}
