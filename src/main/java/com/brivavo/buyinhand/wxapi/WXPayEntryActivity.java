/*
 * Receives the WeChat payment result, shows a success, cancel or failure toast and then closes.
 * The result code passes through a main-thread Handler, and the toast and finish happen there.
 */
package com.brivavo.buyinhand.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.BaseActivity;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		if (!super.shouldInit(savedInstanceState)) return false;

		// The result layout must be set before handleIntent, because handleIntent may call onResp
		// immediately.
		setContentView(R.layout.weixin_pay_result);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);

		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses are forwarded; any other response type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Message msg = new Message();
			// what 0 is the only case the handler acts on; arg1 carries the SDK error code.
			msg.what = 0;
			msg.arg1 = resp.errCode;
			handler.sendMessage(msg);
			showToast("Error->" + resp.errStr);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 0 and -2 match the SDK's ERR_OK and ERR_USER_CANCEL codes; every other code, for
				// example -1, gets the failure toast.
				if (msg.arg1 == 0) {
					// The application context is used, so the toast outlives the finish() call
					// that follows.
					SuccessToast.showAtBottom(WXPayEntryActivity.this.getApplicationContext(), (CharSequence) "微信支付成功");
				} else if (msg.arg1 == -2) {
					ErrorToast.showAtBottom(WXPayEntryActivity.this.getApplicationContext(), "微信支付取消");
				} else {
					ErrorToast.showAtBottom(WXPayEntryActivity.this.getApplicationContext(), "微信支付未成功");
				}
				finish();
				break;
			default:
				break;
			}
		}
	};
}
