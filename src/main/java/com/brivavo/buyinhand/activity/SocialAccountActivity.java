/*
 * Shows which QQ, Sina Weibo and WeChat accounts are linked to the signed-in user, and lets the
 * user bind or unbind each one. After the views are bound, the account list is fetched, and each
 * entry's "from" key decides which button gets that entity as its tag. A click unbinds when the
 * button has a tag and starts a third-party login when it has none. QQ and Weibo logins report
 * back through the PlatformActionListener callbacks, which post to the handler. WeChat login
 * returns a code by broadcast, which is traded for a token and user info before binding. Every
 * request keeps its Subscription in a field and in the shared subscriptions set, cancelling any
 * earlier one, and a successful bind reloads the list.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.util.CommonUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.WeixinApiClientFactory;
import com.brivavo.buyinhand.application.tencent.WXService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.SocialAccountEntity;
import com.brivavo.buyinhand.entity.SocialAccountResp;
import com.brivavo.buyinhand.entity.WXAccessTokenEntity;
import com.brivavo.buyinhand.entity.WXUserInfoEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SocialAccountActivity extends HeaderBaseActivity implements View.OnClickListener, PlatformActionListener {
    private TextView qqNameText;
    private TextView sinaNameText;
    private TextView wechatNameText;
    private TextView qqBindButton;
    private TextView sinaBindButton;
    private TextView wechatBindButton;
    /**
     * Created lazily in loadSocialAccounts; non-null means it has already been registered, which
     * onDestroy also relies on.
     */
    private BroadcastReceiver wxLoginReceiver;
    /**
     * Created each time loadSocialAccounts gets past its login check; the WeChat branch of onClick
     * uses it.
     */
    private IWXAPI wxApi;

    /**
     * Holds the most recent list returned by the server; it is written only in the list request's
     * onNext.
     */
    private List<SocialAccountEntity> socialAccounts;
    /**
     * Each of these four fields holds the in-flight request of one kind and is set back to null
     * when that request unsubscribes, so the next call's "still running" check skips it.
     */
    private Subscription accountListSub;
    private Subscription bindSub;
    private Subscription unbindSub;
    private Subscription wxLoginSub;

    /**
     * ShareSDK results come through this handler as messages, so the bind request and the toasts
     * start from the handler's thread rather than the callback's thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what codes come from the callbacks below: 2 from onComplete, 3 from onCancel and 4
            // from onError.
            switch (msg.what) {
                case 2: {
                    String from;
                    Platform platform = (Platform) msg.obj;
                    // ShareSDK platform names are mapped to the server's "from" keys; any other
                    // platform falls through to break and is ignored.
                    if ("QQ".equals(platform.getName())) {
                        from = "qq";
                    } else if ("SinaWeibo".equals(platform.getName())) {
                        from = "sina";
                    } else {
                        break;
                    }
                    // The platform's user id is sent as the openId, and its user name as the
                    // nickname.
                    blindAccount(platform.getDb().getUserId(), platform.getDb().getUserName(), from);
                }
                break;
                case 3:
                // Both cases carry a ready-made String in obj, so they share one toast.
                case 4: {
                    ErrorToast.showAtBottom(activity, (String) msg.obj);
                }
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.actvt_social_account);
        // When the base check fails, the views are never bound and no request starts.
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        bindViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText("社交账号");
    }

    /**
     * 绑定各视图
     */
    protected void bindViews() {
        qqNameText = (TextView) findViewById(R.id.qq);
        sinaNameText = (TextView) findViewById(R.id.sina);
        wechatNameText = (TextView) findViewById(R.id.wechat);

        qqBindButton = (TextView) findViewById(R.id.qq_bind);
        ViewUtil.requireViewId(qqBindButton);
        qqBindButton.setOnClickListener(this);

        sinaBindButton = (TextView) findViewById(R.id.sina_bind);
        ViewUtil.requireViewId(sinaBindButton);
        sinaBindButton.setOnClickListener(this);

        wechatBindButton = (TextView) findViewById(R.id.wechat_bind);
        ViewUtil.requireViewId(wechatBindButton);
        wechatBindButton.setOnClickListener(this);

        // The account list is loaded as the final step of binding views, so every button reference
        // is set before showAccounts runs.
        loadSocialAccounts();
    }

    private void loadSocialAccounts() {
        // With no login info, nothing is fetched and neither wxApi nor the receiver is created.
        if (application.getLoginInfo() == null) return;

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        LoadingDialog dialog = new LoadingDialog(this);
        UserService service = ApiClientFactory.createService(UserService.class);
        // Cancels any earlier list request so that only the newest result updates the buttons.
        if (accountListSub != null && !accountListSub.isUnsubscribed()) accountListSub.unsubscribe();
        accountListSub = service.getSocialAccountList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<SocialAccountResp>())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(accountListSub);
                        accountListSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<SocialAccountResp>() {
                    @Override
                    public void onNext(SocialAccountResp resp) {
                        socialAccounts = resp.getAccounts();
                        // Seeding all three keys with null makes showAccounts visit every button
                        // even when the account is not linked, leaving a null tag so a click
                        // binds. Example: a list holding only a "sina" entry leaves "qq" and
                        // "weixin" null, and only the Sina button gets a tag. Later entries with
                        // the same from overwrite earlier ones, and unknown from values become
                        // extra keys that showAccounts ignores.
                        Map<String, SocialAccountEntity> accountEntityMap = new HashMap<>();
                        accountEntityMap.put("qq", null);
                        accountEntityMap.put("sina", null);
                        accountEntityMap.put("weixin", null);
                        if (socialAccounts != null) {
                            for (SocialAccountEntity entity : socialAccounts) {
                                accountEntityMap.put(entity.getFrom(), entity);
                            }
                        }
                        showAccounts(accountEntityMap);
                    }
                });
        // Kept in the shared set and removed again by the doOnUnsubscribe action above.
        subscriptions.add(accountListSub);
        // The dialog's cancel listener is built with this subscription.
        dialog.setOnCancelListener(new DialogCancelListener(accountListSub));

        // This runs again after every successful bind, so register the receiver only once
        if (wxLoginReceiver == null) {
            wxLoginReceiver = new WxLoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brivavo.buyinhand.WXLogin");
            // WxLoginReceiver takes broadcasts with this action and reads the WeChat code from the
            // "CODE" extra.
            CommonUtils.registerAppReceiver(this, wxLoginReceiver, filter);
        }
    }

    /**
     * Each button is enabled, shown and tagged with its entity, or with null. Only bound accounts
     * get their nickname and the unbind text; a null entry leaves the label and button text as
     * they are.
     */
    private void showAccounts(Map<String, SocialAccountEntity> accounts) {
        String bindText = getResources().getString(R.string.unbind);
        // HashMap order is not fixed, but each key touches only its own views, so the order makes
        // no difference.
        for (String key : accounts.keySet()) {
            SocialAccountEntity entity = accounts.get(key);
            if ("qq".equals(key)) {
                qqBindButton.setTag(entity);
                qqBindButton.setEnabled(true);
                qqBindButton.setVisibility(View.VISIBLE);
                if (entity != null) {
                    qqNameText.setText(entity.getNickname());
                    qqBindButton.setText(bindText);
                }
            } else if ("sina".equals(key)) {
                sinaBindButton.setTag(entity);
                sinaBindButton.setEnabled(true);
                sinaBindButton.setVisibility(View.VISIBLE);
                if (entity != null) {
                    sinaNameText.setText(entity.getNickname());
                    sinaBindButton.setText(bindText);
                }
            } else if ("weixin".equals(key)) {
                wechatBindButton.setTag(accounts.get(key));
                wechatBindButton.setEnabled(true);
                wechatBindButton.setVisibility(View.VISIBLE);
                if (entity != null) {
                    wechatNameText.setText(entity.getNickname());
                    wechatBindButton.setText(bindText);
                }
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        // The Platform itself travels in obj so the handler can read its name and its stored user
        // id and name.
        Message msg = new Message();
        msg.obj = platform;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Message msg = new Message();
        // The toast shows the Throwable's toString text.
        msg.obj = t.toString();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.obj = "已取消第三方登陆";
        msg.what = 3;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // The tag set by showAccounts, or cleared after an unbind, decides between unbinding and
        // binding.
        SocialAccountEntity entity = (SocialAccountEntity) v.getTag();
        if (entity != null) {
            unbindAccount(v, entity);
            return;
        }

        Platform platform;
        if (v.getId() == R.id.qq_bind) {
            platform = new QQ(this);
        } else if (v.getId() == R.id.sina_bind) {
            platform = new SinaWeibo(this);
        } else if (v.getId() == R.id.wechat_bind) {
            // WeChat takes a different path from the other two: the app id is registered, the
            // install check runs, and then an auth request is sent. Its result arrives later as a
            // broadcast, not through this listener.
            wxApi.registerApp("YOUR_WX_APP_ID");
            if (!wxApi.isWXAppInstalled()) {
                //提醒用户没有按照微信
                ErrorToast.makeText(this, "您没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the scope that lets the later userInfo call return a nickname;
            // WeChat sends state back in the auth response.
            req.scope = "snsapi_userinfo";
            req.state = "wx_login";
            wxApi.sendReq(req);
            return;
        } else {
            return;
        }
        platform.setPlatformActionListener(this);
        // The user's details arrive through onComplete, onError or onCancel on this activity.
        platform.showUser(null);
    }

    /**
     * On success the button is switched back to its bind state on the spot, without reloading the
     * list.
     */
    private void unbindAccount(final View v, final SocialAccountEntity entity) {
        LoadingDialog dialog = new LoadingDialog(this);
        UserService service = ApiClientFactory.createService(UserService.class);
        if (unbindSub != null && !unbindSub.isUnsubscribed()) unbindSub.unsubscribe();
        unbindSub = service.unbindSocialAccount(entity.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<NoOutputEntity>())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(unbindSub);
                        unbindSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity noOutputEntity) {
                        SuccessToast.showAtBottom(SocialAccountActivity.this, (CharSequence) "解绑成功");
                        ((TextView) v).setText("绑定");
                        // With the tag cleared, the next click on this button starts a bind
                        // instead of another unbind.
                        v.setTag(null);
                        // The name label goes back to the platform's default string from
                        // resources.
                        if ("qq".equals(entity.getFrom())) {
                            qqNameText.setText(getResources().getString(R.string.qq));
                        } else if ("sina".equals(entity.getFrom())) {
                            sinaNameText.setText(getResources().getString(R.string.sina_weibo));
                        } else if ("weixin".equals(entity.getFrom())) {
                            wechatNameText.setText(getResources().getString(R.string.wechat));
                        }
                    }
                });
        subscriptions.add(unbindSub);
        dialog.setOnCancelListener(new DialogCancelListener(unbindSub));
    }

    /**
     * Sends the openId, nickname and from key to the server. On success the whole list is
     * reloaded, and that reload tags the button with the new entity and sets the unbind text.
     */
    private void blindAccount(String openId, String nickname, String from) {
        LoadingDialog dialog = new LoadingDialog(this);
        UserService service = ApiClientFactory.createService(UserService.class);
        if (bindSub != null && !bindSub.isUnsubscribed()) bindSub.unsubscribe();
        bindSub = service.bindSocialAccount(openId, nickname, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<NoOutputEntity>())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(bindSub);
                        bindSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity noOutputEntity) {
                        // The reload runs loadSocialAccounts again; the receiver check there keeps
                        // the broadcast receiver from being registered twice.
                        loadSocialAccounts();
                    }
                });
        subscriptions.add(bindSub);
        dialog.setOnCancelListener(new DialogCancelListener(bindSub));
    }

    /**
     * Trades a WeChat auth code for an access token, then fetches user info, then binds as
     * "weixin". No loading dialog is shown until blindAccount starts. If either filter drops its
     * response, the chain completes without binding and without any message.
     */
    private void loginWithWxCode(String code) {
        final WXService wxService = WeixinApiClientFactory.createService(WXService.class);
        if (wxLoginSub != null && !wxLoginSub.isUnsubscribed()) wxLoginSub.unsubscribe();
        wxLoginSub = wxService.accessToken(code)
                .subscribeOn(Schedulers.io())
                .filter(new Func1<WXAccessTokenEntity, Boolean>() {
                    @Override
                    public Boolean call(WXAccessTokenEntity accessTokenEntity) {
                        // Passes when either field is non-empty. A response with an empty openid
                        // and an empty access_token is dropped; one with only an openid passes
                        // through.
                        return !TextUtils.isEmpty(accessTokenEntity.getOpenid()) || !TextUtils.isEmpty(accessTokenEntity.getAccess_token());
                    }
                })
                .flatMap(new Func1<WXAccessTokenEntity, Observable<WXUserInfoEntity>>() {
                    @Override
                    public Observable<WXUserInfoEntity> call(WXAccessTokenEntity accessTokenEntity) {
                        // The second request is chained on the first, and both run on the io
                        // scheduler set by subscribeOn.
                        return wxService.userInfo(accessTokenEntity.getAccess_token(), accessTokenEntity.getOpenid());
                    }
                })
                .filter(new Func1<WXUserInfoEntity, Boolean>() {
                    @Override
                    public Boolean call(WXUserInfoEntity wxUserInfoEntity) {
                        // Same rule for the user info: it is dropped only when both the openid and
                        // the nickname are empty.
                        return !TextUtils.isEmpty(wxUserInfoEntity.getOpenid()) || !TextUtils.isEmpty(wxUserInfoEntity.getNickname());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(wxLoginSub);
                        wxLoginSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<WXUserInfoEntity>() {
                    @Override
                    public void onNext(WXUserInfoEntity wxUserInfoEntity) {
                        blindAccount(wxUserInfoEntity.getOpenid(), wxUserInfoEntity.getNickname(), "weixin");
                    }
                });
        subscriptions.add(wxLoginSub);
    }

    private class WxLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The code is passed along unchecked, even when the extra is missing.
            String code = intent.getStringExtra("CODE");

            loginWithWxCode(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when the receiver was created. Any exception is caught and printed, so
        // it does not escape onDestroy.
        if (wxLoginReceiver != null) {
            try {
                unregisterReceiver(wxLoginReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
