/*
 * Every method has a default, so an empty implementation compiles. Overriding onSuccess or
 * onFailure cuts the forwarding to the matching onInit method, and the onInit defaults do nothing.
 */
package com.belralio.mechatlibrary.callback;

/**
 * Result of an initialisation or login step. The library reports through onSuccess/onFailure, which
 * reach the screens' older names onInitSucceeded/onInitFailed; an implementation overrides either
 * pair (one that overrides neither ignores the result).
 */
public interface ResultCallback {

    default void onSuccess(String result) {
        onInitSucceeded(result);
    }

    default void onFailure(String reason) {
        onInitFailed(reason);
    }

    default void onInitSucceeded(String result) {
    }

    default void onInitFailed(String reason) {
    }
}
