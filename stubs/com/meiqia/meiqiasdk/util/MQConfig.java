// Stand-in for the Meiqia chat service: init (obfuscated a(...)) that reports the service as unavailable.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.d.j;

public final class MQConfig {

    /** Error code reported by the init callback: the chat service cannot be reached. */
    private static final int ERROR_UNAVAILABLE = -1;

    private MQConfig() {
    }

    /** init(context, appKey, callback): there is no chat service, so the failure callback runs. */
    public static void a(Context context, String appKey, j callback) {
        if (callback != null) {
            callback.a(ERROR_UNAVAILABLE, "customer service unavailable");
        }
    }
}
