/*
 * Receives callbacks that WeChat delivers to the app and routes them: incoming show-message
 * requests open a product page, and login or share results become toasts and in-app broadcasts.
 * The SDK handle is created in shouldInit and fed the launching intent, then re-fed in
 * onNewIntent, so onReq and onResp always run for the intent currently held. A show-message
 * request starts one product lookup at a time through loadGoodsInfo, whose subscription is also
 * registered in the inherited subscriptions collection. Every handled response ends by finishing
 * the activity, so it never stays on screen once the result is processed.
 */
package com.brivavo.buyinhand.wxapi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.BaseActivity;
import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscription;
import rx.functions.Action0;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in shouldInit; onNewIntent dereferences it, so it relies on shouldInit having
     * succeeded first.
     */
    private IWXAPI wxApi;
    /**
     * Holds only the latest product lookup, so a newer request can cancel an older one that is
     * still pending.
     */
    private Subscription subscription;

	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		if (!super.shouldInit(savedInstanceState)) return false;

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// Dispatches the launching intent synchronously to onReq or onResp on this handler.
		wxApi.handleIntent(getIntent(), this);
		
        return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent just handed to the
		// SDK.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		// Only the get-message and show-message commands are recognised, and get-message does
		// nothing; other request types are ignored.
		switch (baseReq.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			onGetMessageFromWX();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
            handleShowMessage((ShowMessageFromWX.Req) baseReq);
			break;
		default:
			break;
		}
	}

    // Opens the goods page for "mwgoods://<productId>" links passed in extInfo
    private void handleShowMessage(ShowMessageFromWX.Req baseReq) {
        WXAppExtendObject extendObject = (WXAppExtendObject) ((ShowMessageFromWX.Req) baseReq).message.mediaObject;
        Uri uri = Uri.parse(extendObject.extInfo);
        // Any other scheme falls through, so no lookup starts and the activity stays open.
        if ("mwgoods".equals(uri.getScheme())) {
            loadGoodsInfo(uri.getHost());
        }
    }

    void loadGoodsInfo(String productId) {
        // Cancelling an unfinished earlier lookup also runs that lookup's unsubscribe action
        // below.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The request runs on the IO scheduler, and results and unsubscription are delivered on
        // the main thread so the UI work below runs there.
        subscription = ApiClientFactory.createService(GoodsService.class)
                .getProductInfo(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // RxJava 1's subscribe unsubscribes after onCompleted or onError, so this
                        // action runs when the request ends in any way, as well as on explicit
                        // cancel.
                        subscriptions.remove(subscription);
                        // Because of that, the activity closes once the lookup finishes, whether
                        // or not a product screen was started.
                        WXEntryActivity.this.finish();
                    }
                })
                .subscribe(new MWUISubscriber() {
                    public void handleProductInfo(GoodsGetProductInfoResEntity resEntity) {
                        GoodsJaneEntity good = resEntity.getGoods();
                        Intent intent = new Intent(WXEntryActivity.this, GoodsNewJaneActivity.class);
                        // The product page reads the goods under "intent_key1" and the marker
                        // "out" under "intent_key2".
                        intent.putExtra("intent_key1", good);
                        intent.putExtra("intent_key2", "out");
                        startActivity(intent);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleProductInfo((GoodsGetProductInfoResEntity) o);
                    }
                });
        // Registered with the base activity's collection, and removed again in the unsubscribe
        // action.
        subscriptions.add(subscription);
    }

	private void onGetMessageFromWX() {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXP", resp.errCode + "");
		// Only OK, user-cancel and auth-denied are handled; any other error code leaves the
		// activity open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Login results are told apart from share results by the response class, and then by
			// the tag echoed back from the original request.
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				String state = authResp.state;
				// The login request must have sent state "wx_login"; other states are dropped
				// without a broadcast.
				if ("wx_login".equals(state)) {
					String code = authResp.code;
					Intent intent = new Intent();
					intent.putExtra("CODE", code);
					intent.setAction("com.brivavo.buyinhand.WXLogin");
					// Limiting the broadcast to this package means only the app's own receivers
					// get the authorisation code.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
				}
			} else if (resp instanceof SendMessageToWX.Resp) {
				// The transaction tag picks which share broadcast goes out; with an unknown tag,
				// no toast or broadcast is shown, but the activity still finishes.
				String share_article = ((SendMessageToWX.Resp) resp).transaction;
				if ("share_article".equals(share_article)) {
					SuccessToast.showAtBottom((Context) this, (CharSequence) getResources().getString(R.string.share_success));
					Intent intent = new Intent();
					intent.setAction("com.brivavo.buyinhand.FILTER_SHARE_ARTICLE");
					sendBroadcast(intent);
				} else if ("share_goods".equals(share_article)) {
					SuccessToast.showAtBottom((Context) this, (CharSequence) getResources().getString(R.string.share_success));
					Intent intent = new Intent();
					intent.setAction("com.brivavo.buyinhand.FILTER_SHARE_GOODS");
					sendBroadcast(intent);
				} else if ("share_app".equals(share_article)) {
					SuccessToast.showAtBottom((Context) this, (CharSequence) getResources().getString(R.string.share_success));
					Intent intent = new Intent();
					intent.setAction("com.brivavo.buyinhand.FILTER_SHARE_APP");
					sendBroadcast(intent);
				} else if ("share_activity".equals(share_article)) {
					SuccessToast.showAtBottom((Context) this, (CharSequence) getResources().getString(R.string.share_success));
					Intent intent = new Intent();
					intent.setAction("com.brivavo.buyinhand.FILTER_SHARE_ACTIVITY");
					sendBroadcast(intent);
				}
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				String state = authResp.state;
				// Cancelled or denied logins produce no feedback and only close the activity.
				if ("wx_login".equals(state)) {
				}
			} else if (resp instanceof SendMessageToWX.Resp) {
				String share_cancel = ((SendMessageToWX.Resp) resp).transaction;
				if ("share_article".equals(share_cancel)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_cancel));
				} else if ("share_goods".equals(share_cancel)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_cancel));
				} else if ("share_app".equals(share_cancel)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_cancel));
				} else if ("share_activity".equals(share_cancel)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_cancel));
				}
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				String state = authResp.state;
				if ("wx_login".equals(state)) {
				}
			} else if (resp instanceof SendMessageToWX.Resp) {
				String share_error = ((SendMessageToWX.Resp) resp).transaction;
				if ("share_article".equals(share_error)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_fail));
				} else if ("share_goods".equals(share_error)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_fail));
				} else if ("share_app".equals(share_error)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_fail));
				} else if ("share_activity".equals(share_error)) {
					ErrorToast.showAtBottom(this, getResources().getString(R.string.share_fail));
				}
			}
			finish();
			break;
		default:
			break;
		}
	}
}
