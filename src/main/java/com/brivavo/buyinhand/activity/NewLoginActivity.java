/*
 * Runs a login screen with three ways in: user name and password, phone number plus an SMS code,
 * and third-party sign-in through QQ, Sina Weibo (ShareSDK platforms) or WeChat (its open SDK plus
 * a broadcast that carries the auth code). Each network flow is an RxJava chain built the same
 * way: cancel the previous subscription held in its field, run the request on the io scheduler,
 * then fetch the full user info by the returned user_id. While subscribed a loading dialog shows;
 * on termination the chain dismisses it, removes itself from the shared subscriptions set and
 * nulls its field. The third-party flows all end in thirdPartyLogin, which needs loginType set
 * first by onClick. Every successful login stores the user through MWApplication, sets result 6
 * and finishes.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.util.CommonUtils;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.WeixinApiClientFactory;
import com.brivavo.buyinhand.application.mobile.user.MobileUserService;
import com.brivavo.buyinhand.application.tencent.WXService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.entity.WXAccessTokenEntity;
import com.brivavo.buyinhand.entity.WXUserInfoEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.ResendCountDownTimer;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewLoginActivity extends HeaderBaseActivity implements View.OnClickListener, PlatformActionListener {
    private EditText mobileInput;
    private Button retryButton;
    private EditText userNameInput;
    /**
     * Read by the show-password checkbox listener and by passwordLogin, which sends its text as
     * typed.
     */
    EditText passwordInput;
    private EditText recommendInput;
    private CheckBox termCheckBox;
    private Button getCodeButton;
    private Button dynamicCodeButton;
    private Button submitButton;
    private IWXAPI wxApi;
    private BroadcastReceiver wxReceiver;
    /**
     * Opened only by showPlatformLogin and dismissed by the handler, whatever message it gets from
     * the ShareSDK callbacks.
     */
    LoadingDialog loadingDialog;
    /**
     * Set by onClick to "weixin", "qq" or "sina" before a third-party flow starts. thirdPartyLogin
     * reads it both to hash the user name and as the "from" field, so it must be set before that
     * call.
     */
    String loginType;
    /**
     * Only one resend countdown exists at a time: each send-code request cancels the old one
     * before starting a new one, and onDestroy cancels whichever is left.
     */
    private CountDownTimer countDownTimer;
    private Subscription sendCodeSubscription;
    private Subscription dynamicLoginSubscription;
    private View normalLoginLayout;
    private View mobileLoginLayout;
    /**
     * Each flow keeps its own subscription field, so starting one login kind cancels only a
     * pending request of the same kind.
     */
    private Subscription passwordLoginSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The layout is inflated before super.shouldInit runs. When the base returns false,
        // initComponents is skipped and no views get wired.
        setContentView(R.layout.new_login_activity);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initComponents();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press finishes the screen with whatever result was last set. The event still
        // goes on to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down hides the soft keyboard of the focused view, and the event is still
        // passed on, so the tap reaches its target as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // The header's right button becomes the forgot-password entry. Its clicks land in this
        // activity's onClick, whose reset-password case is keyed on R.id.heading_title_rt_btn.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("忘记密码?");
        rightButton.setOnClickListener(this);
        titleView.setText(R.string.login_confirm_text);
    }

    /**
     * Starts a ShareSDK platform authorization behind a loading dialog that cannot be cancelled.
     * showUser(null) begins the auth, and the outcome comes back through onComplete, onError or
     * onCancel, which forward it to the handler.
     */
    private void showPlatformLogin(Platform platform) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        platform.setPlatformActionListener(this);
        platform.showUser(null);
    }

    /**
     * Shared by the third-party and SMS-code flows to hand the logged-in user to the application
     * singleton.
     */
    void saveUser(UserInfoEntity userInfoEntity) {
        MWApplication.getInstance().login(userInfoEntity);
    }

    private Subscription loginSubscription;

    /**
     * Logs in with a third-party identity. The account name is the MD5 of loginType followed by
     * the openId (for example "qq" plus the QQ user id), so the same external id gives a different
     * account per platform. The openId itself is sent as the password. A server user_id of "0"
     * means no account is bound yet, and that case sends the user to BindAccountActivity instead
     * of logging in.
     */
    void thirdPartyLogin(String openId, final String newNickName) {
        final UserService userService = ApiClientFactory.createService(UserService.class);
        Map<String, String> postVars = new HashMap<String, String>();
        postVars.put("user_name", Md5Utils.md5(loginType + openId));
        postVars.put("password", openId);
        postVars.put("isFederatedLogin", "1");
        postVars.put("from", loginType);
        postVars.put("nickname", newNickName);

        // A previous third-party login still in flight is cancelled, so only the latest attempt
        // can finish the activity.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }

        final LoadingDialog dialog = new LoadingDialog(this);

        loginSubscription = userService.userLogin(postVars)
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<UserLoginResRootEntity>())
                .flatMap(new Func1<UserLoginResRootEntity, Observable<UserGetInfoResEntity>>() {
                    @Override
                    public Observable<UserGetInfoResEntity> call(UserLoginResRootEntity userLoginResRootEntity) {
                        Observable<UserGetInfoResEntity> resultObservable = null;
                        if ("0".equals(userLoginResRootEntity.getUser().getUser_id())) {
                            UserGetInfoResEntity userGetInfoResEntity = new UserGetInfoResEntity();
                            userGetInfoResEntity.setResultCode(1);
                            UserInfoEntity userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setUser_id("0");
                            userGetInfoResEntity.setUser(userInfoEntity);
                            resultObservable = Observable.just(userGetInfoResEntity);
                        } else {
                            resultObservable = userService.getInfo(userLoginResRootEntity.getUser().getUser_id());
                        }
                        return resultObservable;
                    }
                }).map(new HttpResultFunc<UserGetInfoResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(loginSubscription);
                        loginSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<UserGetInfoResEntity>() {
                    @Override
                    public void onNext(UserGetInfoResEntity n) {
                        // user_id "0" only comes from the locally built reply above. The nickname
                        // and openId go to the binding screen, and its result comes back in
                        // onActivityResult under request code 19.
                        if ("0".equals(n.getUser().getUser_id())) {
                            Intent intent = new Intent(NewLoginActivity.this, BindAccountActivity.class);
                            intent.putExtra("intent_key1", newNickName);
                            intent.putExtra("intent_key2", openId);
                            startActivityForResult(intent, 19);
                        } else {
                            saveUser(n.getUser());
                            if (!TextUtils.isEmpty(n.getTipsMsg())) {
                                SuccessToast.showAtBottom(NewLoginActivity.this, n.getTipsMsg());
                            } else {
                                // If the server sent no tips message, a fixed success text is
                                // shown instead.
                                SuccessToast.showAtBottom(activity, "第三方登陆成功");
                            }
                            setResult(6);
                            finish();
                        }

                    }
                });

        // Added to the activity's shared set after subscribe returns. Cancelling the dialog
        // unsubscribes the chain through DialogCancelListener.
        subscriptions.add(loginSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(loginSubscription));
    }

    /**
     * Built as a field initializer, so it is bound to the looper of the thread that creates the
     * activity. ShareSDK callbacks are posted here, so toasts and the login chain start on that
     * thread. Code 2 carries the authorized Platform, code 3 a cancel text and code 4 an error
     * text.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    onPlatformAuthorized((Platform) msg.obj);
                }
                break;
                case 3: {
                    ErrorToast.showAtBottom(activity, (String) msg.obj);
                }
                break;
                case 4: {
                    ErrorToast.showAtBottom(activity, (String) msg.obj);
                }
                break;
                default:
                    break;
            }

            // Every message, success or failure, closes the platform-login dialog. For code 2
            // thirdPartyLogin has already opened its own dialog by this point.
            loadingDialog.dismiss();
            return false;
        }
    });

    void onPlatformAuthorized(Platform platform) {
        // The platform's stored user id serves as the openId and its user name as the nickname.
        thirdPartyLogin(platform.getDb().getUserId(), platform.getDb().getUserName());
    }

    private Subscription wxSubscription;

    /**
     * Exchanges a WeChat auth code for an access token, then for the user profile, then hands the
     * openid and nickname to thirdPartyLogin. loginType is already "weixin", set by onClick before
     * the auth request was sent.
     */
    private void wxLogin(String code) {
        final Dialog dialog = new LoadingDialog(this);
        final WXService wxService = WeixinApiClientFactory.createService(WXService.class);

        if (wxSubscription != null && !wxSubscription.isUnsubscribed()) {
            wxSubscription.unsubscribe();
        }
        wxSubscription = wxService.accessToken(code)
                .subscribeOn(Schedulers.io())
                .filter(new Func1<WXAccessTokenEntity, Boolean>() {
                    @Override
                    public Boolean call(WXAccessTokenEntity entity) {
                        // A token reply with neither openid nor access token is dropped. The chain
                        // then completes with no onNext, so only the dialog closes and nothing
                        // else happens.
                        return !TextUtils.isEmpty(entity.getOpenid()) || !TextUtils.isEmpty(entity.getAccess_token());
                    }
                }).flatMap(new Func1<WXAccessTokenEntity, Observable<WXUserInfoEntity>>() {
                    @Override
                    public Observable<WXUserInfoEntity> call(final WXAccessTokenEntity entity) {
                        return wxService.userInfo(entity.getAccess_token(), entity.getOpenid());
                    }
                }).filter(new Func1<WXUserInfoEntity, Boolean>() {
                    @Override
                    public Boolean call(WXUserInfoEntity entity) {
                        // A profile with neither openid nor nickname is dropped the same way, and
                        // no third-party login is tried.
                        return !TextUtils.isEmpty(entity.getOpenid()) || !TextUtils.isEmpty(entity.getNickname());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(wxSubscription);
                        wxSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<WXUserInfoEntity>() {
                    @Override
                    public void onNext(WXUserInfoEntity n) {
                        // thirdPartyLogin opens its own dialog and subscription. This chain ends
                        // right after, and its doOnTerminate cleans up only the WeChat one.
                        thirdPartyLogin(n.getOpenid(), n.getNickname());
                    }
                });

        subscriptions.add(wxSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(wxSubscription));
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.obj = platform;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        // The throwable's toString text is what the user sees in the error toast.
        msg.obj = throwable.toString();
        msg.what = 4;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.obj = "已取消第三方登陆";
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * Guards every login action. When the terms box is unchecked it shows an error toast and
     * returns false, so the caller does nothing.
     */
    private boolean isTermAccepted() {
        boolean isOk = termCheckBox.isChecked();
        if (!isOk) {
            ErrorToast.showAtBottom(this, "需要同意示例服务条款");
        }

        return isOk;
    }

    /**
     * Turns the SMS login and resend buttons on only for exactly eleven digits. For example
     * "1380013800" (ten digits) greys both out, and adding one more digit enables them. The check
     * runs after every edit, including pastes and deletions.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // matches() needs the whole text to be the eleven digits, so spaces or a plus sign
            // also keep the buttons off.
            Pattern pattern = Pattern.compile("\\d{11}");
            Matcher matcher = pattern.matcher(editable.toString());
            if (editable.length() == 11 && matcher.matches()) {
                dynamicCodeButton.setTextColor(ContextCompat.getColor(NewLoginActivity.this, R.color.white));
                dynamicCodeButton.setEnabled(true);

                retryButton.setTextColor(ContextCompat.getColor(NewLoginActivity.this, R.color.white));
                retryButton.setEnabled(true);
            } else {
                dynamicCodeButton.setTextColor(ContextCompat.getColor(NewLoginActivity.this, R.color.brivavo_gray));
                dynamicCodeButton.setEnabled(false);

                retryButton.setTextColor(ContextCompat.getColor(NewLoginActivity.this, R.color.brivavo_gray));
                retryButton.setEnabled(false);
            }
        }
    };

    /**
     * Shared by the get-code and retry buttons. It only checks the length, not whether the text is
     * all digits, and then asks the server to send a dynamic code to the number.
     */
    class SendCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String phone = mobileInput.getText().toString();
            if (phone.length() != 11) {
                ErrorToast.showAtBottom(NewLoginActivity.this, "请输入11位手机号码");
                return;
            }

            final ProgressDialog progressDialog = new LoadingDialog(NewLoginActivity.this);
            MobileUserService mobileClient = ApiClientFactory.createService(MobileUserService.class);
            Map<String, String> postVars = new HashMap<String, String>();
            postVars.put("mobile", phone);

            Observable<NoOutputEntity> sendObservable = mobileClient.sendDynamicHashCode(postVars);

            // A repeated tap cancels the pending send request before a new one starts.
            if (sendCodeSubscription != null && !sendCodeSubscription.isUnsubscribed()) {
                sendCodeSubscription.unsubscribe();
            }

            sendCodeSubscription = sendObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(progressDialog) {
                        @Override
                        public void call() {
                            // The countdown restarts at subscribe time, when the request goes out,
                            // not when the server answers, so a failed send still starts the
                            // timer. The ResendCountDownTimer is given 60000 ms, 1000 ms and the
                            // retry button.
                            super.call();
                            //重置倒计时器
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownTimer = new ResendCountDownTimer(60000L, 1000L,
                                    retryButton);
                            countDownTimer.start();
                        }
                    })
                    .map(new HttpResultFunc<NoOutputEntity>())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            subscriptions.remove(sendCodeSubscription);
                            sendCodeSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<NoOutputEntity>() {
                        @Override
                        public void onNext(NoOutputEntity n) {
                            // After the first successful send the get-code button is swapped for
                            // the retry button, which the countdown then drives.
                            getCodeButton.setVisibility(View.GONE);
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    });
            subscriptions.add(sendCodeSubscription);
            progressDialog.setOnCancelListener(new DialogCancelListener(sendCodeSubscription));
        }
    }

    /**
     * Finds the password-login views and wires the three third-party buttons to onClick.
     * initTextLinks then wires the rest, including the submit button.
     */
    private void initViews() {
        userNameInput = (EditText) findViewById(R.id.userName);
        passwordInput = (EditText) findViewById(R.id.password);
        recommendInput = (EditText) findViewById(R.id.recommend);
        submitButton = (Button) findViewById(R.id.submit);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        CheckBox showPassword = (CheckBox) findViewById(R.id.eyes);
        ViewUtil.requireViewId((View) showPassword);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type moves the cursor back to the start. The EditText's text
                // is an Editable and so Spannable, which lets the selection be put back at the
                // end.
                if (isChecked) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                CharSequence text = passwordInput.getText();
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        });
        termCheckBox = (CheckBox) findViewById(R.id.term_box);
        initTextLinks();
    }

    /**
     * Logs in with user name and password after the terms check. Empty fields are sent as they
     * are, with no local check. The dialog cannot be closed by an outside touch, but it can still
     * be cancelled (for example with back), which unsubscribes the request.
     */
    private void passwordLogin() {
        if (isTermAccepted()) {
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            final UserService userService = ApiClientFactory.createService(UserService.class);

            if (passwordLoginSubscription != null && !passwordLoginSubscription.isUnsubscribed()) {
                passwordLoginSubscription.unsubscribe();
            }

            passwordLoginSubscription = userService.userLogin(userNameInput.getText().toString(), passwordInput.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResultFunc<UserLoginResRootEntity>())
                    .flatMap(new Func1<UserLoginResRootEntity, Observable<UserGetInfoResEntity>>() {
                        @Override
                        public Observable<UserGetInfoResEntity> call(UserLoginResRootEntity userLoginResRootEntity) {
                            // The login reply gives only the user id, so a second call fetches the
                            // full user info that gets stored.
                            return userService.getInfo(userLoginResRootEntity.getUser().getUser_id());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(dialog))
                    .map(new HttpResultFunc<UserGetInfoResEntity>())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            subscriptions.remove(passwordLoginSubscription);
                            passwordLoginSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<UserGetInfoResEntity>() {
                        @Override
                        public void onNext(UserGetInfoResEntity n) {
                            // Same effect as saveUser. Unlike the other flows, no tips toast is
                            // shown.
                            MWApplication.getInstance().login(n.getUser());
                            setResult(6);
                            finish();
                        }
                    });
            subscriptions.add(passwordLoginSubscription);
            dialog.setOnCancelListener(new DialogCancelListener(passwordLoginSubscription));
        }
    }

    /**
     * Offers phone or email recovery. Item 0 passes "phone" under intent_key2, and any other
     * choice passes "email". This screen stays open behind it.
     */
    private void showResetPasswordDialog() {
        CharSequence[] items = new CharSequence[]{getResources().getString(R.string.phone),
                getResources().getString(R.string.email)};
        showSelectDialog(this, getResources().getString(R.string.please_choose_the_way_to_reset_password), items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, NewGetBackPasswordActivity.class);
                if (which == 0) {
                    intent.putExtra("intent_key2", "phone");
                } else {
                    intent.putExtra("intent_key2", "email");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each login case except the reset dialog passes the terms check first.
            case R.id.submit: {
                passwordLogin();
            }
            break;
            case R.id.heading_title_rt_btn: {
                showResetPasswordDialog();
            }
            break;
            case R.id.login_wechat: {
                if (isTermAccepted()) {
                    // The app is registered with WeChat on every tap, before the install check,
                    // which aborts with a toast when WeChat is missing.
                    wxApi.registerApp("YOUR_WX_APP_ID");
                    if (!wxApi.isWXAppInstalled()) {
                        ErrorToast.makeText(this, "您没有安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loginType = "weixin";
                    // The receiver is registered only once per activity, so repeated taps do not
                    // stack receivers. onDestroy unregisters it.
                    if (wxReceiver == null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.brivavo.buyinhand.WXLogin");
                        wxReceiver = new WXLoginReceiver();
                        CommonUtils.registerAppReceiver(this, wxReceiver, filter);
                    }

                    // The snsapi_userinfo scope is requested because wxLogin later fetches the
                    // profile for openid and nickname. The resulting code comes back as a
                    // broadcast with the action above.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_login";
                    wxApi.sendReq(req);
                }
            }
            break;
            case R.id.login_qq: {
                if (isTermAccepted()) {
                    // QQ login goes through the QZone platform and Weibo through SinaWeibo. Both
                    // set loginType before showPlatformLogin, so the account hash uses the right
                    // prefix.
                    Platform platform = new QZone(this);
                    loginType = "qq";
                    showPlatformLogin(platform);
                }
            }
            break;
            case R.id.login_weibo: {
                if (isTermAccepted()) {
                    Platform platform = new SinaWeibo(this);
                    loginType = "sina";
                    showPlatformLogin(platform);
                }
            }
            break;
        }
    }

    /**
     * Takes the auth code from the "CODE" extra and starts the WeChat exchange. A broadcast with
     * no such extra passes null to wxLogin.
     */
    private class WXLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("CODE");
            wxLogin(code);
        }
    }

    /**
     * Wires the submit button and the styled register and terms texts, then the switch between
     * password and SMS login and the whole SMS-code flow.
     */
    protected void initTextLinks() {
        submitButton.setOnClickListener(this);

        //Link to register
        TextView registerView = (TextView) findViewById(R.id.register);
        String registerText = getResources().getString(R.string.register_hit);
        SpannableString registerHit = new SpannableString(registerText);
        // Character ranges [0,2) and [7,10) of the register resource text are enlarged to 18dp and
        // recoloured. The offsets are fixed, so they must match that string's wording and be
        // within its length.
        registerHit.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, 33);
        registerHit.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.brivavo_main_content)), 0, 2, 33);
        registerHit.setSpan(new AbsoluteSizeSpan(18, true), 7, 10, 33);
        registerHit.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.brivavo_main_content)), 7, 10, 33);
        // A highlight colour of 0 removes the tap highlight. LinkMovementMethod is what lets
        // clickable spans inside the text get clicks.
        registerView.setHighlightColor(0);
        registerView.setText(registerHit);
        registerView.setMovementMethod(LinkMovementMethod.getInstance());

        //Link to term
        TextView termView = (TextView) findViewById(R.id.term_text);
        String termText = getResources().getString(R.string.register_term);
        SpannableString registerTerm = new SpannableString(termText);
        // Only the last eight characters of the terms text form the clickable link. For a
        // 20-character string that is [12,20), and it opens NormalWebViewActivity with "about"
        // under intent_key1. A string shorter than eight characters gives a negative start.
        registerTerm.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewLoginActivity.this, NormalWebViewActivity.class);
                intent.putExtra("intent_key1", "about");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(NewLoginActivity.this, R.color.blue));
            }
        }, termText.length() - 8, termText.length(), 33);
        registerTerm.setSpan(new AbsoluteSizeSpan(18, true), termText.length() - 8, termText.length(), 33);
        termView.setText(registerTerm);
        termView.setHighlightColor(0);
        termView.setMovementMethod(LinkMovementMethod.getInstance());

        // The method tab group is shown, and checking normalLogin shows the password form while
        // any other choice shows the SMS-code form. Both forms keep their field contents when
        // hidden.
        findViewById(R.id.loginHeadParent).setVisibility(View.VISIBLE);
        normalLoginLayout = findViewById(R.id.normalParent);
        mobileLoginLayout = findViewById(R.id.mobileParent);
        ((RadioGroup) findViewById(R.id.loginMethod)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.normalLogin) {
                    normalLoginLayout.setVisibility(View.VISIBLE);
                    mobileLoginLayout.setVisibility(View.GONE);
                } else {
                    normalLoginLayout.setVisibility(View.GONE);
                    mobileLoginLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mobileInput = (EditText) findViewById(R.id.mobile);
        mobileInput.addTextChangedListener(phoneTextWatcher);
        SendCodeClickListener sendCodeListener = new SendCodeClickListener();
        retryButton = (Button) findViewById(R.id.retry);
        retryButton.setOnClickListener(sendCodeListener);
        getCodeButton = (Button) findViewById(R.id.get_check_code);
        getCodeButton.setOnClickListener(sendCodeListener);
        dynamicCodeButton = (Button) findViewById(R.id.dynamicCodeSubmit);
        // The SMS login button starts grey. phoneTextWatcher sets its colour and enabled state
        // from then on.
        dynamicCodeButton.setTextColor(ContextCompat.getColor(this, R.color.brivavo_gray));
        dynamicCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTermAccepted()) {
                    // Checked again here even though the watcher disables the button: first the
                    // terms, then the eleven-character number, then a non-empty code, each ending
                    // in a toast.
                    if (mobileInput.getText().toString().length() != 11) {
                        ErrorToast.showAtBottom(NewLoginActivity.this, "请输入11位手机号码");
                        return;
                    }

                    String code = ((EditText) findViewById(R.id.verifyCode)).getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ErrorToast.showAtBottom(NewLoginActivity.this, getResources().getString(R.string.input_msg_code));
                        return;
                    }

                    final ProgressDialog progressDialog = new LoadingDialog(NewLoginActivity.this);
                    // A fixed default channel is used unless the manifest meta-data value can be
                    // read. A missing package keeps the default.
                    String channel = "exampleapp";
                    try {
                        ApplicationInfo appInfo = getPackageManager()
                                .getApplicationInfo(getPackageName(),
                                        PackageManager.GET_META_DATA);
                        channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String deviceInfo = Build.MODEL;
                    Map<String, String> postVars = new HashMap<String, String>();
                    postVars.put("mobile", mobileInput.getText().toString());
                    // The SMS code is sent in the password field. recommend_code is added only
                    // when one was typed, and the channel and device model always go along.
                    postVars.put("password", code);
                    String recommendCode = recommendInput.getText().toString();
                    if (!TextUtils.isEmpty(recommendCode)) {
                        postVars.put("recommend_code", recommendCode);
                    }
                    postVars.put("channel", channel);
                    postVars.put("deviceInfo", deviceInfo);

                    final MobileUserService service = ApiClientFactory.createService(MobileUserService.class);

                    if (dynamicLoginSubscription != null && !dynamicLoginSubscription.isUnsubscribed()) {
                        dynamicLoginSubscription.unsubscribe();
                    }

                    dynamicLoginSubscription = service.dynamicPasswordLogin(postVars)
                            .subscribeOn(Schedulers.io())
                            .map(new HttpResultFunc<UserLoginResRootEntity>())
                            .flatMap(new Func1<UserLoginResRootEntity, Observable<UserGetInfoResEntity>>() {
                                @Override
                                public Observable<UserGetInfoResEntity> call(UserLoginResRootEntity entity) {
                                    // The full user info is fetched with a new UserService, the
                                    // same way as the other flows.
                                    return ApiClientFactory.createService(UserService.class).getInfo(entity.getUser().getUser_id());
                                }
                            })
                            .map(new HttpResultFunc<UserGetInfoResEntity>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new DialogSubscribeAction(progressDialog))
                            .unsubscribeOn(AndroidSchedulers.mainThread())
                            .doOnTerminate(new Action0() {
                                @Override
                                public void call() {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    subscriptions.remove(dynamicLoginSubscription);
                                    dynamicLoginSubscription = null;
                                }
                            })
                            .subscribe(new MWUISubscriber<UserGetInfoResEntity>() {
                                @Override
                                public void onNext(UserGetInfoResEntity n) {
                                    // A tips message is shown only when present. Unlike
                                    // thirdPartyLogin there is no fallback text.
                                    if (!TextUtils.isEmpty(n.getTipsMsg())) {
                                        SuccessToast.showAtBottom(NewLoginActivity.this, n.getTipsMsg());
                                    }
                                    UserInfoEntity userInfoEntity = n.getUser();

                                    saveUser(userInfoEntity);
                                    setResult(6);
                                    finish();
                                }
                            });
                    subscriptions.add(dynamicLoginSubscription);
                    progressDialog.setOnCancelListener(new DialogCancelListener(dynamicLoginSubscription));
                }

            }
        });
    }

    protected void initComponents() {
        initViews();
        // Created here so it exists before any WeChat click. The register call in onClick then
        // uses it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 19 is the account-binding screen started by thirdPartyLogin. Its results 20 and
        // 6 both end this screen with result 6. Any other result leaves the login screen open.
        if (requestCode == 19) {
            switch (resultCode) {
                case 20:
                case 6: {
                    setResult(6);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if WeChat login was tried. An exception while unregistering is
        // caught and printed, so destruction goes on.
        if (wxReceiver != null) {
            try {
                unregisterReceiver(wxReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancelling stops the countdown from going on with the retry button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
