/*
 * A listener with two outcomes for the attribute upload: onSuccess carries no data, and onFailure
 * carries the reason text.
 */
package com.belralio.mechatlibrary.callback;

/**
 * Result of sending the user attributes (UserConfig.update).
 */
public interface ConfigListener {

    void onSuccess();

    /**
     * reason: "timed out" or "unknow".
     */
    void onFailure(String reason);
}
