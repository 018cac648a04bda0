/*
 * Shows which phone number is bound to the account and offers to change it. It fills the notice
 * layout with the stored user's mobile number, a phone image and a change-phone label, and a tap
 * on that button opens RebindPhoneActivity.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.UserInfoEntity;

public class NoticeRebindPhoneActivity extends HeaderBaseActivity implements View.OnClickListener {
    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.actvt_notice_phone);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.mobile));
    }

    protected void initViews() {
        TextView textview = (TextView) this.findViewById(R.id.text);
        UserInfoEntity userInfo = application.getUserInfo();
        // The mobile number of the application's stored user fills the format placeholder in
        // bind_phone_msg.
        textview.setText(String.format(getResources().getString(R.string.bind_phone_msg), userInfo.getMobile_phone()));


        ImageView imageview = (ImageView) this.findViewById(R.id.image);
        imageview.setImageResource(R.drawable.notice_mobile);

        Button button = (Button) this.findViewById(R.id.submit);
        button.setText(getResources().getString(R.string.changed_phone));
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered, so the view id isn't checked.
        Intent intent = new Intent(this, RebindPhoneActivity.class);
        startActivity(intent);
    }
}
