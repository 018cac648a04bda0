/*
 * Processes messages for NewLoginActivity on the handler's thread. What 2 passes the authorized
 * Platform to onPlatformAuthorized, and 3 and 4 toast the String in obj. Every message, including
 * unknown codes, ends by dismissing loadingDialog.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import com.brivavo.buyinhand.widget.ToastUtil;

class LoginHandler extends Handler {
    final NewLoginActivity owner;

    LoginHandler(NewLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            owner.onPlatformAuthorized((Platform) msg.obj);
            break;
        case 3: {
            ToastUtil.show(owner.context, (String) msg.obj);
        }
            break;
        case 4: {
            ToastUtil.show(owner.context, (String) msg.obj);
        }
            break;
        default:
            break;
        }
        ((NewLoginActivity) owner).loadingDialog.dismiss();

    }
}
