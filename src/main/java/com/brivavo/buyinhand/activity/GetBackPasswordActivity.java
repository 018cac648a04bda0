/*
 * Runs a two-step password reset for an account identified by phone or email: the user first asks
 * the server for a check code, then submits that code with a new password. initViews reads the
 * user record and the account type from intent extras. initTitleBar reads that account type, and
 * it also sets the rightButton that the password watcher enables, so it depends on initViews
 * having run first. Both requests send either the mobile or the email field, chosen by the account
 * type. Their results go to SendCodeCallback and ResetPasswordCallback.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.NoSpaceInputFilter;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetBackPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Minimum password length that enables the submit button; with 6, "abc123" enables it and
     * "abc12" does not.
     */
    static int passwordMinLength = 6;
    private TextView titleText;
    private EditText checkCodeInput;
    private EditText passwordInput;
    private UserInfoEntity userInfo;
    private String accountType;
    TextView rightButton;
    LoadingDialog loadingDialog;
    TextView checkCodeButton;
    boolean sending = false;
    boolean inputValid = false;

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is read from passwordInput rather than s, which gives the same text because
            // this watcher is attached only to passwordInput; the check runs again after every
            // edit, so deleting below the minimum disables the button again.
            String password = passwordInput.getText().toString();
            if (password.length() >= passwordMinLength)
                rightButton.setEnabled(true);
            else
                rightButton.setEnabled(false);
        }
    };

    /**
     * Asks the server to send a check code to the user's phone or email, as chosen by accountType.
     */
    private void requestCheckCode() {
        // The code button is disabled before sending so that repeated taps cannot queue more
        // requests; nothing in this class enables it again.
        checkCodeButton.setEnabled(false);
        List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
        // If accountType is neither "phone" nor "email", the body carries no account field at all;
        // a missing extra makes accountType null and this call throws.
        if (accountType.equals("phone"))
            reqBody.add(new BasicNameValuePair("mobile", userInfo.getMobile_phone()));
        else if (accountType.equals("email"))
            reqBody.add(new BasicNameValuePair("email", userInfo.getEmail()));

        JsonReqEntity req = new JsonReqEntity();
        req.setReqBody(reqBody);
        req.setUrl("/User/retrievePassword");
        req.setResClass(NoOutputEntity.class);
        new ApiCaller().execute(req, new SendCodeCallback(this));
    }

    /**
     * Submits the check code, the account field and the new password together in one request.
     */
    private void resetPassword() {
        // A new dialog is created on each submit; nothing in this class dismisses it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
        // The user's check code is sent under the field name "token".
        reqBody.add(new BasicNameValuePair("token", checkCodeInput.getText().toString()));
        if (accountType.equals("phone"))
            reqBody.add(new BasicNameValuePair("mobile", userInfo.getMobile_phone()));
        else if (accountType.equals("email"))
            reqBody.add(new BasicNameValuePair("email", userInfo.getEmail()));
        reqBody.add(new BasicNameValuePair("password", passwordInput.getText().toString()));

        JsonReqEntity req = new JsonReqEntity();
        req.setReqBody(reqBody);
        req.setUrl("/User/resetPassword");
        req.setResClass(NoOutputEntity.class);
        new ApiCaller().execute(req, new ResetPasswordCallback(this));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.get_back_password_view);
        // getExtras() must be non-null, so the starting intent has to carry both keys.
        userInfo = (UserInfoEntity) getIntent().getExtras().getSerializable("intent_key1");
        accountType = getIntent().getExtras().getString("intent_key2");
        checkCodeInput = (EditText) findViewById(R.id.check_code_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        passwordInput.addTextChangedListener(passwordWatcher);
        // setFilters replaces any filters declared in the layout with this single filter.
        passwordInput.setFilters(new InputFilter[]{new NoSpaceInputFilter()});
        checkCodeButton = (TextView) findViewById(R.id.get_check_code);
        checkCodeButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        // rightButton is first assigned here, so passwordWatcher would fail if the password text
        // changed before initTitleBar ran.
        rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
        rightButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.heading_title_middle_text);
        if (accountType.equals("phone"))
            titleText.setText(getResources().getString(R.string.reset_password_by_phone));
        else if (accountType.equals("email"))
            titleText.setText(getResources().getString(R.string.reset_password_by_email));

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: the title-bar right button submits the reset, and the code
        // button requests a check code.
        switch (v.getId()) {
            case R.id.heading_title_rt_btn:
                resetPassword();
                break;
            case R.id.get_check_code:
                requestCheckCode();
                break;
            default:
                break;
        }
    }
}
