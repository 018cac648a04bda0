/*
 * Phone-number sign-up screen: the user enters a mobile number and an SMS code, and
 * submitVerifyCode posts them to /Mobileuser/dynamicPasswordLogin with the code as a one-time
 * password and "quickRegister" as the source. shouldInit builds the views, and the last step of
 * that setup requests register info. The static storeUserLogin lets the helper listener and
 * callback classes reach saveUserLogin, which replaces any stored login with the one given.
 */
package com.brivavo.buyinhand.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.DigitInputFilter;
import com.brivavo.buyinhand.util.UrlBuilder;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewRegisterActivity extends BaseActivity {
    Button retryButton;
    EditText phoneInput;
    Button submitButton;
    boolean verifying = false;
    LoadingDialog progress;
    static int verifyRequestCode = 11;
    // 手机号 11 位, 短信验证码 6 位
    static int minUsernameLength = 11;
    static int minPasswordLength = 6;
    boolean usernameValid = false;
    boolean passwordValid = false;

    private TextWatcher phoneTextWatcher = new PasswordWatcher(this);

    // 供注册回调保存用户登录信息
    static void storeUserLogin(NewRegisterActivity activity, UserLoginResEntity userLoginResEntity) {
        // Static entry point, so objects that hold the activity can reach the private save.
        activity.saveUserLogin(userLoginResEntity);
    }

    private void saveUserLogin(UserLoginResEntity userLoginResEntity) {
        // Deletes every stored login row first, so after the save the table holds only this user.
        new Delete().from(UserLoginInfoModel.class).execute();
        UserLoginInfoModel userEntity = new UserLoginInfoModel();
        userEntity.userName = userLoginResEntity.getUser_name();
        userEntity.userId = userLoginResEntity.getUser_id();
        userEntity.email = userLoginResEntity.getEmail();
        userEntity.mobilePhone = userLoginResEntity.getMobile_phone();
        userEntity.save();
    }

    private void fetchRegisterInfo() {
        ApiCaller apiClient = new ApiCaller();
        apiClient.execute(UrlBuilder.buildAdRequest("register"), new RegisterInfoCallback(this));
    }

    /**
     * An empty code only shows a toast. Otherwise a previous loading dialog that is still showing
     * is dismissed before a new one is made, so repeated taps do not leave an unreachable dialog
     * on screen.
     */
    final void submitVerifyCode() {
        // 验证码
        EditText verifyCodeEdit = (EditText) findViewById(R.id.verifyCode);
        if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
            ToastUtil.show(NewRegisterActivity.this, getResources().getString(R.string.input_msg_code));
        } else {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            progress = new LoadingDialog(NewRegisterActivity.this);
            // Touches outside cannot close the dialog while the request is running.
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            // The channel is read from the manifest meta-data and stays empty if the package
            // lookup fails.
            String channel = "";
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                channel = ai.metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final String deviceInfo = Build.MODEL;
            // 请求数据
            List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
            queryParams.add(new BasicNameValuePair("mobile", phoneInput.getText().toString()));
            queryParams.add(new BasicNameValuePair("channel", channel));
            queryParams.add(new BasicNameValuePair("deviceInfo", deviceInfo));
            queryParams.add(new BasicNameValuePair("password", verifyCodeEdit.getText().toString())); // 动态密码代替原始密码
            queryParams.add(new BasicNameValuePair("from", "quickRegister")); // 注册类型

            JsonReqEntity jsonReqEntity = new JsonReqEntity();
            jsonReqEntity.setReqBody(queryParams);
            jsonReqEntity.setUrl("/Mobileuser/dynamicPasswordLogin");
            jsonReqEntity.setResClass(UserLoginResRootEntity.class);

            ApiCaller apiClient = new ApiCaller();
            // 发送请求
            apiClient.execute(jsonReqEntity, new NewRegisterResultCallback(this));
        }
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The older base class ran these steps from onCreate, in this order.
        initViews();
        initData();
        return true;
    }

    protected void initViews() {
        setContentView(R.layout.new_register_activity);
        // The result is set to cancelled up front, so leaving the screen any way other than a
        // later success reports cancellation to the caller.
        setResult(RESULT_CANCELED);

        phoneInput = (EditText) findViewById(R.id.phone);
        submitButton = (Button) findViewById(R.id.submit);

        phoneInput.setFilters(new InputFilter[]{new DigitInputFilter()});
        phoneInput.addTextChangedListener(phoneTextWatcher);
        // 验证码即动态密码, 两者都有效时才能提交
        ((EditText) findViewById(R.id.verifyCode)).addTextChangedListener(new LengthWatcher(this));
        // Submit and retry start in the gray colour.
        submitButton.setTextColor(getResources().getColor(R.color.brivavo_gray));
        submitButton.setOnClickListener(new RegisterClickListener(this));

        retryButton = (Button)findViewById(R.id.retry);
        retryButton.setTextColor(getResources().getColor(R.color.brivavo_gray));
        retryButton.setOnClickListener(new RegisterRetryClickListener(this));

        // Top Bar
        TextView middleTextView = (TextView) findViewById(R.id.heading_title_middle_text);
        middleTextView.setText(R.string.register_confirm_text);
        findViewById(R.id.heading_title_rt_btn).setVisibility(View.GONE);

        // Runs last, after every view lookup and listener is in place.
        fetchRegisterInfo();
    }

    protected void initData() {


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the soft keyboard of the focused view is hidden, then the event is
        // dispatched normally so the touched widget still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
