/*
 * Lets a user reset a forgotten password by phone or email. The account type from the intent sets
 * the title and the account field's keyboard and hint, and decides whether requests send a mobile
 * or an email parameter. Tapping the code button checks that the account is filled, calls
 * retrievePassword and, on success, starts a 60-second resend countdown on that button. Tapping
 * submit sends the check code, account and new password to resetPassword behind a loading dialog,
 * and closes the screen on success. Each request's subscription is held in a field and in the
 * activity's subscriptions until it unsubscribes, which clears both.
 */
package com.brivavo.buyinhand.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.AsciiSymbolFilter;
import com.brivavo.buyinhand.util.ResendCountDownTimer;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import java.util.HashMap;
import java.util.Map;

public class NewGetBackPasswordActivity extends HeaderBaseActivity implements View.OnClickListener {

    /**
     * Enabled only while the password holds at least six characters; passwordWatcher switches it.
     */
    Button submitButton;
    // 旧版的辅助类读取: 新密码最短长度, 是否够长, 当前的进度框
    static int minPasswordLength = 6;
    boolean passwordValid = false;
    Dialog loadingDialog;

    /**
     * Disabled while a code request runs. It is enabled again on error and handed to the resend
     * countdown on success.
     */
    TextView checkCodeButton;
    /**
     * At most one countdown runs at a time: a new one cancels the previous one, and onDestroy
     * cancels the last one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set in initHeader from extra "intent_key2". Any value other than "phone" or "email" leaves
     * the title and hint as they are and sends no account parameter.
     */
    private String accountType;

    private EditText checkCodeInput;
    private EditText accountInput;

    EditText passwordInput;

    /**
     * Non-null only from subscribe until doOnUnsubscribe clears it, so it marks a reset still in
     * flight.
     */
    private Subscription resetSubscription;

    /**
     * Non-null only while a code request is in flight; doOnUnsubscribe clears it.
     */
    private Subscription checkCodeSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.new_getback_password_view);
        // When the base setup returns false, no views are wired and false is passed on.
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initViews();
        return true;
    }


    /**
     * Hides the soft keyboard whenever the screen is touched while a view holds the focus.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled, so the keyboard is hidden once per gesture. The event is
        // still dispatched to super, so the touch works as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        Bundle extras = this.getIntent().getExtras();
        // The "" default keeps accountType non-null, so the equals calls in initViews and in the
        // request methods don't throw when the key is missing.
        accountType = extras.getString("intent_key2", "");
        if ("phone".equals(accountType)) {
            titleView.setText(getResources().getString(R.string.reset_password_by_phone));
        } else if ("email".equals(accountType)) {
            titleView.setText(getResources().getString(R.string.reset_password_by_email));
        }
    }

    protected void initViews() {
        checkCodeInput = (EditText) findViewById(R.id.check_code_input);

        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.addTextChangedListener(passwordWatcher);
        InputFilter[] filter = {new AsciiSymbolFilter()};
        // setFilters replaces any filters from the layout, leaving AsciiSymbolFilter as the only
        // one.
        passwordInput.setFilters(filter);

        checkCodeButton = (TextView) findViewById(R.id.get_check_code);
        checkCodeButton.setOnClickListener(this);

        accountInput = (EditText) findViewById(R.id.input_input);
        // Reads accountType, which initHeader sets, to choose the keyboard type and hint for the
        // account field.
        if (accountType.equals("phone")) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            accountInput.setHint(R.string.phone);
        } else if (accountType.equals("email")) {
            accountInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            accountInput.setHint(R.string.email);
        }

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        CheckBox checkBox = (CheckBox) findViewById(R.id.eyes);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                Editable etable = passwordInput.getText();
                if (etable instanceof Spannable) {
                    Selection.setSelection((Spannable) etable, etable.length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initViews reach here; any other id does nothing.
        switch (v.getId()) {
            case R.id.submit:
                submitNewPassword();
                break;
            case R.id.get_check_code:
                requestCheckCode();
                break;
        }
    }

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Six is the threshold: "abc12" (5 characters) disables submit, and "abc123" (6)
            // enables it.
            boolean enable = s.length() >= 6;
            if (enable) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    private void requestCheckCode() {
        // A null result means the account field is empty. A toast for the current account type is
        // then shown, and no request is sent.
        String checkCode = ViewUtil.getTextOrNull(accountInput);
        if (checkCode == null) {
            if (accountType.equals("phone")) {
                ErrorToast.showAtBottom(activity, "电话不能为空");
            } else if (accountType.equals("email")) {
                ErrorToast.showAtBottom(activity, "邮箱不能为空");
            }
            return;
        }
        // The button is disabled before the request so further taps can't start another one. An
        // earlier request still running is unsubscribed next.
        checkCodeButton.setEnabled(false);
        if (checkCodeSubscription != null && !checkCodeSubscription.isUnsubscribed()) {
            checkCodeSubscription.unsubscribe();
        }

        UserService userService = ApiClientFactory.createService(UserService.class);
        Map<String, String> params = new HashMap<>();
        if (accountType.equals("phone")) {
            params.put("mobile", accountInput.getText().toString());
        } else if (accountType.equals("email")) {
            params.put("email", accountInput.getText().toString());
        }

        // The network call runs on the io scheduler and results arrive on the main thread.
        // HttpResultFunc maps the HTTP result to the entity before the subscriber sees it.
        checkCodeSubscription = userService.retrievePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<NoOutputEntity>())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // No countdown was started, so the button is enabled again here.
                        checkCodeButton.setEnabled(true);
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Removing the subscription from the shared list and nulling the field
                        // keeps the in-flight check above accurate for the next tap.
                        subscriptions.remove(checkCodeSubscription);
                        checkCodeSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    public void onSuccess(NoOutputEntity result) {
                        SuccessToast.showAtBottom(activity, "正在获取验证码...");
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // 60 * 1000 ms in total with a 1000 ms interval gives 60 one-second ticks
                        // on the button.
                        countDownTimer = new ResendCountDownTimer(60 * 1000L, 1000L, checkCodeButton);
                        countDownTimer.start();
                    }

                    @Override
                    public void onNext(NoOutputEntity result) {
                        onSuccess(result);
                    }
                });
        // Added after subscribe returns, because only then is the field assigned.
        subscriptions.add(checkCodeSubscription);

    }

    private void submitNewPassword() {
        // A new submit first cancels any reset still in flight. Its doOnUnsubscribe then dismisses
        // that request's dialog.
        if (resetSubscription != null && !resetSubscription.isUnsubscribed()) {
            resetSubscription.unsubscribe();
        }
        // A fresh dialog is made for each submit and also kept in loadingDialog. The final local
        // lets the callbacks below reach it.
        final Dialog dialog = loadingDialog = new LoadingDialog(activity);
        dialog.setCanceledOnTouchOutside(false);

        UserService userService = ApiClientFactory.createService(UserService.class);
        Map<String, String> params = new HashMap<>();
        // The check code is sent as "token". None of the fields is checked here, so empty text is
        // sent as is.
        params.put("token", checkCodeInput.getText().toString());
        if (accountType.equals("phone")) {
            params.put("mobile", accountInput.getText().toString());
        } else if (accountType.equals("email")) {
            params.put("email", accountInput.getText().toString());
        }
        params.put("password", passwordInput.getText().toString());
        resetSubscription = userService.resetPassword(params)
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<NoOutputEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Dismisses only if the dialog is still showing, so one that is already
                        // closed is left alone.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(resetSubscription);
                        resetSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    public void onSuccess(NoOutputEntity result) {
                        SuccessToast.showAtBottom(activity, "重置密码成功！");
                        // The screen closes only from onSuccess.
                        finish();
                    }

                    @Override
                    public void onNext(NoOutputEntity result) {
                        onSuccess(result);
                    }
                });

        subscriptions.add(resetSubscription);

        // Set after subscribe so that DialogCancelListener gets the assigned subscription and not
        // null.
        dialog.setOnCancelListener(new DialogCancelListener(resetSubscription));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the countdown no longer updates the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
