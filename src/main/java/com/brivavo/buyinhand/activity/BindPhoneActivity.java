/*
 * Binds a mobile number to the logged-in user in two requests from one screen. The code button
 * checks the number field, disables itself and posts the number with the user's id to /User/bind.
 * The header's right button shows a loading dialog and posts the number together with the entered
 * token to /User/bindCheck. Each request expects an empty result (NoOutputEntity) and passes this
 * activity to its own callback. initViews must run first, because it fetches userInfo and looks up
 * the inputs both requests read.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Two steps. The code button posts the mobile number to /User/bind. The right header button posts
 * the number and token to /User/bindCheck. The user comes from the application.
 */
public class BindPhoneActivity extends BaseActivity implements OnClickListener {

	// ****************************************************member****************************************************

	private TextView rightButton;
	TextView titleText;
	private EditText phoneInput;
	private EditText checkCodeInput;
	/**
	 * Loaded from the application in initViews; both requests call getUser_id on it, so a missing
	 * user would fail at request time.
	 */
	private UserInfoEntity userInfo;
	/**
	 * Each submit creates and shows a fresh dialog and keeps it in this field, so the latest
	 * instance stays reachable from the activity.
	 */
	LoadingDialog loadingDialog;
	TextView getCodeButton;

	// ****************************************************logic********************************************************

	private void sendBindRequest() {

		String phone = ViewUtil.getTextOrNull(phoneInput);

		// ViewUtil yields null for a field with no usable text; in that case a toast is shown and
		// the request is skipped.
		if (phone == null) {
			ToastUtil.show(context, "电话不能为空");
			return;
		}

		// The button is turned off before sending so it cannot trigger duplicate requests; this
		// class never re-enables it.
		getCodeButton.setEnabled(false);
		List list = new ArrayList();
		list.add(new BasicNameValuePair("mobile", phoneInput.getText().toString()));

		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setReqBody(list);
		reqEntity.setUserID(userInfo.getUser_id());
		reqEntity.setUrl("/User/bind");
		reqEntity.setResClass(NoOutputEntity.class);

		new ApiCaller().execute(
				reqEntity, new PhoneCodeCallback(this));

	}

	/**
	 * No empty-field check here: the current contents of both inputs are posted as they are.
	 */
	private void submitCheckCode() {

		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();

		List list = new ArrayList();
		list.add(new BasicNameValuePair("mobile", phoneInput.getText().toString()));
		list.add(new BasicNameValuePair("token", checkCodeInput.getText()
				.toString()));

		JsonReqEntity reqEntity = new JsonReqEntity();
		reqEntity.setReqBody(list);
		reqEntity.setUserID(userInfo.getUser_id());
		reqEntity.setUrl("/User/bindCheck");
		reqEntity.setResClass(NoOutputEntity.class);

		new ApiCaller().execute(
				reqEntity, new PhoneBindCallback(this));

	}

	// ****************************************************implements****************************************************

	/**
	 * The older base class ran initViews and then initHeader from onCreate.
	 */
	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		initViews();
		initHeader();
		return true;
	}

	protected void initViews() {
		setContentView(R.layout.bind_phone_view);
		// The account and notice screens start this one without extras; the logged-in user's
		// info is kept by the application.
		userInfo = application.getUserInfo();

		phoneInput = (EditText) findViewById(R.id.phone_input);
		checkCodeInput = (EditText) findViewById(R.id.check_code_input);
		getCodeButton = (TextView) findViewById(R.id.get_check_code);
		getCodeButton.setOnClickListener(this);
	}

	protected void initHeader() {
		rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
		rightButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.heading_title_middle_text);
		titleText.setText(getResources()
				.getString(R.string.binding_phone_title));
	}

	@Override
	public void onClick(View v) {

		// One listener serves both buttons; the clicked view's id decides between the send and the
		// check step.
		switch (v.getId()) {
		case R.id.heading_title_rt_btn:
			submitCheckCode();
			break;

		case R.id.get_check_code:
			sendBindRequest();
			break;
		default:
			break;
		}
	}

}
