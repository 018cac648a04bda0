/*
 * Base activity for screens with a title bar. Once the parent's init check passes, it looks up the
 * bar's left button, title, right text button and right image for subclasses to use. The left
 * button closes the screen when the layout has one. The other three fields are null when their ids
 * are absent from the layout.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;

public class HeaderBaseActivity extends BaseActivity {

    protected View headingLeftButton;
    protected TextView rightButton;
    protected TextView titleView;
    protected ImageView rightImage;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initHeader();
        return true;
    }

    protected void initHeader(){
        headingLeftButton = findViewById(R.id.heading_title_lt_btn);
        if (headingLeftButton != null) {
            headingLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        titleView = (TextView) findViewById(R.id.heading_title_middle_text);
        rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
        rightImage = (ImageView) findViewById(R.id.heading_title_rt_image);
    }
}
