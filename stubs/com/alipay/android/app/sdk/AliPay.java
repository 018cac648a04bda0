// Stand-in for the old Alipay billing service: every payment comes back unpaid (6001, cancelled by the user).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    public AliPay(Activity activity, Handler handler) {
    }

    public String pay(String orderInfo) {
        // No payment screen is shown; orderInfo is ignored.
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
