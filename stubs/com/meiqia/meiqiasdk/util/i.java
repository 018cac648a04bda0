// Stand-in for the Meiqia chat service: the obfuscated name of MQIntentBuilder some callers use.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

public class i extends MQIntentBuilder {

    public i(Context context) {
        super(context);
    }
}
