/*
 * Links a phone number to an external login through a two-step SMS flow. Typing exactly 11 digits
 * enables both buttons. Retry requests a code for that number, and submit sends the number and
 * code as a dynamic-password login, then fetches full user info for the returned user id. On
 * success the user is logged in through the application singleton and the activity finishes with
 * result code 20; any earlier exit leaves RESULT_CANCELED. Nickname and oauth id come from the
 * intent's "intent_key1" and "intent_key2" extras, and each request's subscription joins the
 * shared composite that onDestroy unsubscribes.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.mobile.user.MobileUserService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.DigitInputFilter;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.SuccessToast;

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

/**
 * 绑定手机号
 */
public class BindAccountActivity extends HeaderBaseActivity {

    private EditText phoneInput;
    private Button submitButton;
    private Button retryButton;

    /**
     * Kept in fields so a repeat tap can unsubscribe the earlier request before starting another,
     * leaving at most one login and one code request in flight.
     */
    private Subscription loginSubscription;
    private Subscription sendCodeSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // Set first so that a back press or any finish before a successful bind reports
        // cancellation; only the success path replaces it, with 20.
        setResult(RESULT_CANCELED);

        // The layout is inflated before the parent's check, and initViews runs only when that
        // check passes; returning false makes BaseActivity.onCreate finish the activity.
        setContentView(R.layout.actvt_bind_account);

        if(super.shouldInit(savedInstanceState)) {
            initViews();

            return true;
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On every finger-down, hides the soft keyboard of the focused view so tapping outside an
        // input closes it. The event is still dispatched normally afterwards, so the tap also
        // reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initHeader() {
        super.initHeader();

        titleView.setText("绑定手机号");
    }

    protected void initViews() {
        phoneInput = (EditText)findViewById(R.id.phone);
        submitButton = (Button)findViewById(R.id.submit);


        phoneInput.setFilters(new InputFilter[] { new DigitInputFilter() });
        phoneInput.addTextChangedListener(phoneWatcher);
        // Both buttons start gray; phoneWatcher switches their color and enabled state together as
        // the text changes.
        submitButton.setTextColor(ContextCompat.getColor(BindAccountActivity.this,
                R.color.brivavo_gray));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAccount();
            }
        });

        retryButton = (Button)findViewById(R.id.retry);
        retryButton.setTextColor(ContextCompat.getColor(BindAccountActivity.this,
                R.color.brivavo_gray));
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cellphone = phoneInput.getText().toString();

                // Rejects anything but exactly 11 characters with a bottom toast, before any
                // dialog or request is created.
                if(cellphone.length() != 11) {
                    ErrorToast.showAtBottom(BindAccountActivity.this, "请输入11位手机号码");
                    return;
                }

                final Dialog loadingDialog = new LoadingDialog(BindAccountActivity.this);

                // "brivavo" remains only when the package lookup throws.
                String channelName = "brivavo";
                try {
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    channelName = appInfo.metaData.getString("UMENG_CHANNEL");

                    // Manifest meta-data with a numeric value is stored as an int, so getString
                    // returns null for it. The fallback reads the int and turns it into text, e.g.
                    // 360 becomes "360".
                    if(TextUtils.isEmpty(channelName)) {
                        channelName = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String phoneModel = Build.MODEL;

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("channel", channelName);
                paramMap.put("deviceInfo", phoneModel);
                paramMap.put("from", "federatedBind");
                paramMap.put("mobile", cellphone);
                // The nickname is sent only when the activity was started with extras; a missing
                // key sends an empty string.
                Bundle bundle = getIntent().getExtras();
                if(bundle != null) {
                    paramMap.put("nickname", bundle.getString("intent_key1", ""));
                }

                MobileUserService userService = ApiClientFactory.createService(MobileUserService.class);
                // Cancels a still-running earlier code request so repeated taps do not stack
                // requests or dialogs.
                if(sendCodeSubscription != null && !sendCodeSubscription.isUnsubscribed()) {
                    sendCodeSubscription.unsubscribe();
                }

                // Network work runs on the io scheduler and results arrive on the main thread.
                // unsubscribeOn keeps the cleanup action on the main thread, where the dialog can
                // be dismissed.
                sendCodeSubscription = userService.sendDynamicHashCode(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs when the request ends, is cancelled, or the composite is
                            // unsubscribed in onDestroy. It closes the dialog if it is still
                            // showing and drops the subscription from the composite so finished
                            // requests do not pile up there.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            subscriptions.remove(sendCodeSubscription);
                        }
                    })
                    .map(new HttpResultFunc<NoOutputEntity>())
                    .subscribe(new MWUISubscriber<NoOutputEntity>(){
                        @Override
                        public void onNext(NoOutputEntity data) {
                            SuccessToast.showAtTop(activity, "已发送短信到手机");
                        }
                    })
                ;

                subscriptions.add(sendCodeSubscription);

                // The listener receives the subscription only after it exists, so cancelling the
                // dialog can refer to this request.
                loadingDialog.setOnCancelListener(new DialogCancelListener(sendCodeSubscription));
            }
        });
    }

    private void bindAccount() {
        EditText verifyCodeInput = (EditText)findViewById(R.id.verifyCode);

        // An empty code shows a top toast and nothing is sent.
        if(TextUtils.isEmpty(verifyCodeInput.getText())) {
            ErrorToast.showAtTop(BindAccountActivity.this, getResources().getString(R.string
                .input_msg_code));
        } else {
            final Dialog loadingDialog = new LoadingDialog(BindAccountActivity.this);
            // Touching outside the dialog does not close it, so the login can only be abandoned
            // through the dialog's cancel path.
            loadingDialog.setCanceledOnTouchOutside(false);

            String channelName = "brivavo";
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                channelName = appInfo.metaData.getString("UMENG_CHANNEL");

                if(TextUtils.isEmpty(channelName)) {
                    channelName = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String phoneModel = Build.MODEL;

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("mobile", phoneInput.getText().toString());
            paramMap.put("channel", channelName);
            paramMap.put("deviceInfo", phoneModel);
            // The SMS code travels under the "password" key of the dynamic-password login, sent
            // alongside the oauth_id extra.
            paramMap.put("password", verifyCodeInput.getText().toString());
            paramMap.put("from", "federatedBind");
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                paramMap.put("nickname", bundle.getString("intent_key1", ""));
                paramMap.put("oauth_id", bundle.getString("intent_key2", ""));
            }

            MobileUserService userService = ApiClientFactory.createService(MobileUserService.class);
            if(loginSubscription != null && !loginSubscription.isUnsubscribed()) {
                loginSubscription.unsubscribe();
            }

            // The login reply is unwrapped and its user id feeds a second request for the full
            // profile, which is unwrapped too. Only the profile reaches onNext, and an error at
            // any step ends the chain before it.
            loginSubscription = userService.dynamicPasswordLogin(paramMap)
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResultFunc<UserLoginResRootEntity>())
                    .flatMap(new Func1<UserLoginResRootEntity, Observable<UserGetInfoResEntity>>() {
                        @Override
                        public Observable<UserGetInfoResEntity> call(UserLoginResRootEntity userInfoEntity) {
                            UserService userService = ApiClientFactory.createService(UserService.class);

                            return userService.getInfo(userInfoEntity.getUser().getUser_id());
                        }
                    })
                    .map(new HttpResultFunc<UserGetInfoResEntity>())
                    .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            subscriptions.remove(loginSubscription);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MWUISubscriber<UserGetInfoResEntity>() {
                        @Override
                        public void onNext(UserGetInfoResEntity userInfoEntity) {
                            // A non-empty tips message from the server is shown instead of the
                            // default success text.
                            if(!TextUtils.isEmpty(userInfoEntity.getTipsMsg())) {
                                SuccessToast.showAtBottom(BindAccountActivity.this, userInfoEntity
                                        .getTipsMsg());
                            } else {
                                SuccessToast.showAtBottom(BindAccountActivity.this, "绑定手机号成功");
                            }

                            MWApplication.getInstance().login(userInfoEntity.getUser());
                            // Result code 20 is what the caller receives on a successful bind,
                            // replacing the RESULT_CANCELED set in shouldInit.
                            setResult(20);

                            finish();
                        }
                    })
                    ;

            subscriptions.add(loginSubscription);

            loadingDialog.setOnCancelListener(new DialogCancelListener(loginSubscription));
        }
    }

    /**
     * Created as a field initializer, so it already exists when initViews attaches it to the phone
     * field.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence chars, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence chars, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable s) {
            String mobile = s.toString();
            // matches() requires the whole text to be digits and exactly 11 long. So "12345" or
            // "1234567890a" leave both buttons disabled, while "12345678901" enables them; the
            // separate length test repeats that condition.
            Pattern pattern = Pattern.compile("\\d{11}");
            Matcher match = pattern.matcher(mobile);

            boolean checked = false;
            if (s.length() == 11 && match.matches()) {
                checked = true;
            }

            // Both buttons share one state, because the code request and the submit both need the
            // same valid number.
            if(checked) {
                submitButton.setTextColor(ContextCompat.getColor(BindAccountActivity.this, R
                    .color.white));
                submitButton.setEnabled(true);

                retryButton.setTextColor(ContextCompat.getColor(BindAccountActivity.this, R.color.white));
                retryButton.setEnabled(true);
            } else {
                submitButton.setTextColor(ContextCompat.getColor(BindAccountActivity.this, R
                    .color.brivavo_gray));
                submitButton.setEnabled(false);

                retryButton.setTextColor(ContextCompat.getColor(BindAccountActivity.this, R.color.brivavo_gray));
                retryButton.setEnabled(false);
            }
        }
    };
}
