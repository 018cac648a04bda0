// Stand-in for the Meiqia chat service: init that reports the service as unavailable.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public final class MQConfig {

    /** Error code reported by the init callback: the chat service cannot be reached. */
    private static final int ERROR_UNAVAILABLE = -1;

    private MQConfig() {
    }

    /** There is no chat service, so the failure callback runs. */
    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_UNAVAILABLE, "customer service unavailable");
        }
    }
}
