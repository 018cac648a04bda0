/*
 * Handles account login, account registration, and QQ Zone or Sina Weibo login on one screen. It
 * switches between "login" and "register" modes through the mode field, which the confirm button
 * reads. Account requests are built as JsonReqEntity objects and sent with ApiCaller to
 * "/User/login" or "/User/register", with callbacks that hold this activity. Third-party login
 * first authorizes through ShareSDK; onComplete passes the Platform on through resultHandler.
 * loginWithThirdParty then derives credentials from the platform user id, so thirdPartyType must
 * be set beforehand. saveUserInfo keeps the logged-in user in the local ActiveAndroid table, and
 * input filters limit which characters the user name field accepts in each mode.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener, PlatformActionListener {

    private ImageView toRegisterImage;
    private ImageView backButton;
    private RelativeLayout toRegisterLayout;
    private ImageView qqLoginImage;
    private ImageView sinaWeiboLoginImage;
    private EditText passwordInput;
    private EditText userNameInput;
    private EditText checkCodeInput;
    private LinearLayout registerLayout;
    private ImageView bindEmailRadio;
    private ImageView bindPhoneRadio;
    private EditText bindAccountInput;
    /**
     * Either "login" or "register"; switchToLogin and switchToRegister set it, and onClick
     * compares it by string equality.
     */
    private String mode = "login";
    static int minUserNameLength = 4;
    static int minPasswordLength = 6;
    boolean autoLogin = false;
    boolean isLoginInProgress = false;
    boolean phoneValid = false;
    boolean passwordValid = false;
    TextView confirmButton;
    /**
     * Platform prefix, "sina" or "qq", set in onClick before authorize and mixed into the derived
     * user name in loginWithThirdParty.
     */
    String thirdPartyType;
    /**
     * Attached to the inputs only in register mode; switchToLogin detaches it again.
     */
    private TextWatcher accountWatcher = new LoginPhoneWatcher(this);
    private TextWatcher passwordWatcher = new LoginPasswordWatcher(this);

    private Handler resultHandler = new LoginPlatformHandler(this);

    /**
     * Registers this activity for the platform's onComplete, onError and onCancel callbacks, then
     * requests the user's info. The result therefore arrives through those callbacks rather than
     * from this call.
     */
    private void authorize(Platform plat) {
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }

    /**
     * Deletes every stored UserLoginInfoModel row before saving, so after this call the table
     * holds only the user just logged in.
     */
    void saveUserInfo(UserLoginResEntity userLoginResEntity) {
        new Delete().from(UserLoginInfoModel.class).execute();
        UserLoginInfoModel user = new UserLoginInfoModel();
        user.userName = userLoginResEntity.getUser_name();
        user.userId = userLoginResEntity.getUser_id();
        user.email = userLoginResEntity.getEmail();
        user.mobilePhone = userLoginResEntity.getMobile_phone();
        user.save();
    }

    /**
     * Derives the account from the platform. user_name is the MD5 of thirdPartyType followed by
     * the platform user id, and password is the raw user id; for example, type "qq" with user id
     * "123" hashes the string "qq123". The response class matches account login, but the reply
     * goes to LoginThirdPartyCallback, which also receives the platform.
     */
    final void loginWithThirdParty(Platform plat) {
        List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
        reqParams.add(new BasicNameValuePair("user_name", Md5Utils.md5(thirdPartyType
                + plat.getDb().getUserId())));
        reqParams.add(new BasicNameValuePair("password", plat.getDb().getUserId()));
        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setReqBody(reqParams);
        reqEntity.setUrl("/User/login");
        reqEntity.setResClass(UserLoginResRootEntity.class);

        ApiCaller client = new ApiCaller();
        client.execute(reqEntity, new LoginThirdPartyCallback(this, plat));
    }

    /**
     * Looks up every view and registers this activity as their click listener. It must run after
     * setContentView and before anything uses these fields.
     */
    private void bindViews() {
        passwordInput = (EditText) findViewById(R.id.password_input);
        userNameInput = (EditText) findViewById(R.id.user_name_input);
        checkCodeInput = (EditText) findViewById(R.id.check_code_input);
        bindAccountInput = (EditText) findViewById(R.id.bind_account_input);
        bindEmailRadio = (ImageView) findViewById(R.id.bind_email_radio);
        bindPhoneRadio = (ImageView) findViewById(R.id.bind_phone_radio);
        toRegisterLayout = (RelativeLayout) findViewById(R.id.to_register_layout);
        registerLayout = (LinearLayout) findViewById(R.id.register_layout);
        backButton = (ImageView) findViewById(R.id.back);
        qqLoginImage = (ImageView) findViewById(R.id.qq_login_image);
        sinaWeiboLoginImage = (ImageView) findViewById(R.id.sina_weibo_login_image);
        toRegisterImage = (ImageView) findViewById(R.id.to_register_image);
        confirmButton = (TextView) findViewById(R.id.confirm);

        bindEmailRadio.setOnClickListener(this);
        bindPhoneRadio.setOnClickListener(this);
        toRegisterLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        qqLoginImage.setOnClickListener(this);
        sinaWeiboLoginImage.setOnClickListener(this);
        toRegisterImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Sends the current user name and password text unchanged to "/User/login"; no length check
     * happens here.
     */
    private void loginWithAccount() {
        List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
        loginParams.add(new BasicNameValuePair("user_name", userNameInput.getText().toString()));
        loginParams.add(new BasicNameValuePair("password", passwordInput.getText().toString()));

        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setReqBody(loginParams);
        reqEntity.setUrl("/User/login");
        reqEntity.setResClass(UserLoginResRootEntity.class);

        ApiCaller client = new ApiCaller();
        client.execute(reqEntity, new LoginResultCallback(this));
    }

    /**
     * Registers with is_federated_login set to "0"; the reply is parsed as NoOutputEntity and goes
     * to LoginToastCallback.
     */
    private void register() {
        List<NameValuePair> registerParams = new ArrayList<NameValuePair>();
        registerParams.add(new BasicNameValuePair("user_name", userNameInput.getText().toString()));
        registerParams.add(new BasicNameValuePair("password", passwordInput.getText().toString()));
        registerParams.add(new BasicNameValuePair("is_federated_login", "0"));

        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setReqBody(registerParams);
        reqEntity.setUrl("/User/register");
        reqEntity.setResClass(NoOutputEntity.class);

        ApiCaller client = new ApiCaller();
        client.execute(reqEntity, new LoginToastCallback(this));
    }

    /**
     * Hides the register entry and the third-party buttons, disables confirm, and swaps in the
     * stricter UserNameInputFilter, so "@" can no longer be typed. Both inputs are cleared after
     * the watchers are attached, so the watchers see the empty text.
     */
    private void switchToRegister() {
        toRegisterLayout.setVisibility(View.GONE);
        confirmButton.setText(getResources().getString(R.string.register_confirm_text));
        confirmButton.setEnabled(false);
        qqLoginImage.setVisibility(View.GONE);
        sinaWeiboLoginImage.setVisibility(View.GONE);
        userNameInput.setFilters(new InputFilter[] {
            new UserNameInputFilter()
        });
        userNameInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        mode = "register";
        userNameInput.setText("");
        passwordInput.setText("");
    }

    /**
     * Reverses switchToRegister: it shows the register entry and the third-party buttons,
     * re-enables confirm, restores AccountInputFilter, removes the watchers and clears both
     * inputs.
     */
    private void switchToLogin() {
        toRegisterLayout.setVisibility(View.VISIBLE);
        confirmButton.setText(getResources().getString(R.string.login_confirm_text));
        confirmButton.setEnabled(true);
        qqLoginImage.setVisibility(View.VISIBLE);
        sinaWeiboLoginImage.setVisibility(View.VISIBLE);
        userNameInput.setFilters(new InputFilter[] {
            new AccountInputFilter()
        });
        userNameInput.removeTextChangedListener(accountWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
        mode = "login";
        userNameInput.setText("");
        passwordInput.setText("");
        userNameInput.setFilters(new InputFilter[] {
            new AccountInputFilter()
        });
        userNameInput.removeTextChangedListener(accountWatcher);
        passwordInput.removeTextChangedListener(passwordWatcher);
    }

    /**
     * Works out the radio's state by comparing drawable constant states. Both inputs are cleared
     * and given phone hints only when the phone radio currently shows the ellipse icon rather than
     * the affirm icon. A tap while it is already selected changes no text, but the icons are set
     * in every case.
     */
    private void switchToPhoneBinding() {
        if (!getResources().getDrawable(R.drawable.affirm_icon).getConstantState()
                .equals(bindPhoneRadio.getDrawable().getConstantState())) {
            if (getResources().getDrawable(R.drawable.login_ellipse_icon).getConstantState()
                    .equals(bindPhoneRadio.getDrawable().getConstantState())) {
                bindAccountInput.setText("");
                checkCodeInput.setText("");
                bindAccountInput.setHint(getResources().getString(
                        R.string.bind_account_input_phone_hint));
                checkCodeInput.setHint(getResources().getString(
                        R.string.check_code_input_phone_hint));
            }
        }
        bindPhoneRadio.setImageResource(R.drawable.affirm_icon);
        bindEmailRadio.setImageResource(R.drawable.login_ellipse_icon);
    }

    /**
     * Mirror of switchToPhoneBinding for the email radio, giving the inputs email hints instead.
     */
    private void switchToEmailBinding() {
        if (!getResources().getDrawable(R.drawable.affirm_icon).getConstantState()
                .equals(bindEmailRadio.getDrawable().getConstantState())) {
            if (getResources().getDrawable(R.drawable.login_ellipse_icon).getConstantState()
                    .equals(bindEmailRadio.getDrawable().getConstantState())) {
                bindAccountInput.setText("");
                checkCodeInput.setText("");
                bindAccountInput.setHint(getResources().getString(
                        R.string.bind_account_input_email_hint));
                checkCodeInput.setHint(getResources().getString(
                        R.string.check_code_input_email_hint));
            }
        }
        bindEmailRadio.setImageResource(R.drawable.affirm_icon);
        bindPhoneRadio.setImageResource(R.drawable.login_ellipse_icon);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Log.d("devlog", plat.getDb().getPlatformNname() + " cancel");
    }

    /**
     * Confirm dispatches on mode, and back always returns to login mode. Each third-party button
     * records thirdPartyType before authorize, because loginWithThirdParty reads it later.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (mode.equals("login")) {
                    loginWithAccount();
                } else if (mode.equals("register")) {
                    register();
                }
                break;
            case R.id.back:
                switchToLogin();
                break;
            case R.id.sina_weibo_login_image:
                thirdPartyType = "sina";
                Platform weibo = new SinaWeibo(this);
                authorize(weibo);
                break;
            case R.id.qq_login_image:
                thirdPartyType = "qq";
                QZone qzone = new QZone(this);
                authorize(qzone);
                break;
            case R.id.bind_phone_radio:
                switchToPhoneBinding();
                break;
            case R.id.bind_email_radio:
                switchToEmailBinding();
                break;
            case R.id.to_register_layout:
                switchToRegister();
                break;
        }
    }

    /**
     * Only the platform name and user name are logged; the Platform itself goes to resultHandler
     * in a Message rather than being handled inline.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Log.d("devlog", plat.getDb().getPlatformNname() + " success");
        // the platform user id serves as the login password, so it is not logged
        Log.d("devlog", String.valueOf(plat.getDb().getUserName()));
        Message msg = new Message();
        msg.obj = plat;
        resultHandler.sendMessage(msg);
    }

    /**
     * The layout must be set before bindViews; the account filter installed here matches the
     * default "login" mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        bindViews();
        userNameInput.setFilters(new InputFilter[] {
            new AccountInputFilter()
        });
    }

    @Override
    public void onError(Platform plat, int action, Throwable res) {
        Log.d("devlog", plat.getDb().getPlatformNname() + res.getMessage());
    }

    /**
     * Rejects the whole insertion if any character in it is not an ASCII letter, digit, underscore
     * or "@"; typing or pasting "ab#c" inserts nothing. Returning source keeps the change as
     * typed, and returning "" drops it.
     */
    private class AccountInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            Pattern pattern = Pattern.compile("[A-Z_@a-z0-9]");
            String filtered;

            while (start < end) {
                filtered = String.valueOf(source.charAt(start));
                if (!pattern.matcher(filtered).matches()) {
                    return "";
                }
                start++;
            }
            return source;
        }
    }

    /**
     * Same check as AccountInputFilter but without "@", so an email-style name cannot be typed in
     * register mode.
     */
    private class UserNameInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            Pattern pattern = Pattern.compile("[A-Z_a-z0-9]");
            String filtered;

            while (start < end) {
                filtered = String.valueOf(source.charAt(start));
                if (!pattern.matcher(filtered).matches()) {
                    return "";
                }
                start++;
            }
            return source;
        }
    }
}
