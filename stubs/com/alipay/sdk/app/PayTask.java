// Stand-in for the Alipay billing service: every payment comes back unpaid (6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Both arguments are ignored and nothing is shown.
        return UNPAID;
    }
}
