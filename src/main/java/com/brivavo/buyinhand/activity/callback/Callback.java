/*
 * Implementations react in onDone. No data is passed with the call.
 */
package com.brivavo.buyinhand.activity.callback;

/**
 * What a step fragment asks of its host screen. AfterSaleActivity opens the after-sale customer
 * service chat.
 */
public interface Callback {
    void onDone();
}
