/*
 * Lets the user change the password through two password fields, two eye toggles that show or hide
 * them, and a submit button that sends both values to the user service. A loading dialog is shown
 * while the request runs, and cancelling it goes to a listener that holds the request's
 * subscription. The unsubscribe hook dismisses the dialog and clears the stored subscription. A
 * text watcher on the new password enables the header's right button only at six characters or
 * more.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.AsciiSymbolFilter;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends HeaderBaseActivity implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private EditText oldPasswordInput;

    private EditText newPasswordInput;

    private Subscription changeSubscription;

    // 旧版的辅助类读取: 新密码最短长度, 是否够长, 当前的进度框
    static int minPasswordLength = 6;
    boolean passwordValid = false;
    LoadingDialog loadingDialog;

    /**
     * Both inputs are trimmed and must be non-empty; otherwise an error toast is shown and nothing
     * is sent. A previous request that is still running is unsubscribed before the new one starts,
     * and its own hook then dismisses its dialog.
     */
    private void submitPasswordChange() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ErrorToast.showAtBottom(this, "");
            return;
        }

        // The dialog is also kept in loadingDialog; the local copy is the one the hooks below
        // capture.
        LoadingDialog dialog = loadingDialog = new LoadingDialog(activity);

        UserService userService = ApiClientFactory.createService(UserService.class);
        Observable<NoOutputEntity> observable = userService.changePassword(oldPassword,
                newPassword);

        if (changeSubscription != null && !changeSubscription.isUnsubscribed()) {
            changeSubscription.unsubscribe();
        }

        changeSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .map(new HttpResultFunc<NoOutputEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(changeSubscription);
                        changeSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity data) {
                        SuccessToast.showAtBottom(activity, "修改密码成功！");
                    }
                });

        // The cancel listener is attached only after subscribe, because changeSubscription is
        // assigned only then.
        subscriptions.add(changeSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(changeSubscription));
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.modify_password_view);

        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        setupViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.modify_password));
    }

    /**
     * Only the new password gets the length watcher and the AsciiSymbolFilter; the old password
     * input has neither.
     */
    protected void setupViews() {
        oldPasswordInput = (EditText) findViewById(R.id.old_password_input);
        newPasswordInput = (EditText) findViewById(R.id.new_password_input);

        newPasswordInput.addTextChangedListener(passwordWatcher);
        newPasswordInput.setFilters(new InputFilter[]{new AsciiSymbolFilter()});

        CheckBox hideOldPassword = (CheckBox) findViewById(R.id.eyes);
        hideOldPassword.setOnCheckedChangeListener(this);

        CheckBox hideNewPassword = (CheckBox) findViewById(R.id.verify_eyes);
        hideNewPassword.setOnCheckedChangeListener(this);

        findViewById(R.id.submit).setOnClickListener(this);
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
            // Enables the header's right button at six characters or more: "abc12" (5) disables it
            // and "abc123" (6) enables it. The submit button has its own listener and is not
            // touched here.
            boolean isInLength = s.length() >= 6 ? true : false;
            if (isInLength) {
                rightButton.setEnabled(true);
            } else {
                rightButton.setEnabled(false);
            }
        }
    };

    /**
     * Maps each eye checkbox to its field, and any other id returns early. When checked, the text
     * is shown as a visible password; when unchecked, text-password input is restored. The cursor
     * is then put at the end of the text, for example at index 6 for six characters. The cast
     * holds because an EditText's text is Editable, which is Spannable.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EditText targetInput;
        switch (buttonView.getId()) {
            case R.id.eyes:
                targetInput = oldPasswordInput;
                break;
            case R.id.verify_eyes:
                targetInput = newPasswordInput;
                break;
            default:
                return;
        }
        if (isChecked) {
            targetInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            targetInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        CharSequence text = targetInput.getText();
        Spannable spanText = (Spannable) text;
        Selection.setSelection(spanText, text.length());
    }

    /**
     * Only the submit id is handled; taps on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitPasswordChange();
                break;
        }
    }
}
