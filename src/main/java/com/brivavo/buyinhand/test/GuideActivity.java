/*
 * Guide screen where the user taps six category images to select or deselect each one, then
 * presses an entry button. Each image's selection state lives only in its background drawable:
 * onClick compares the current background with the normal and the "_on" resource and swaps to the
 * other. The entry button's click goes to CategorySubmitListener, which is given this activity.
 */
package com.brivavo.buyinhand.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.widget.LoadingDialog;

/**
 * 介绍Activity
 * 
 */
public class GuideActivity extends Activity implements View.OnClickListener {
    private Button entryButton;
    LoadingDialog guideLoader;

    /**
     * Package-visible, so classes in this package that hold the activity can read which background
     * each image shows.
     */
    ImageView shumaView;
    ImageView peishiView;
    ImageView huwaiView;
    ImageView shenghuoView;
    ImageView lipinView;
    ImageView guangguangView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_view);

        // The layout must supply entry_button and imageView1 to imageView6, and each image must
        // start with a background, because onClick calls getBackground() and then
        // getConstantState() on it.
        entryButton = (Button) findViewById(R.id.entry_button);
        entryButton.setOnClickListener(new CategorySubmitListener(this));

        shumaView = (ImageView) findViewById(R.id.imageView1);
        peishiView = (ImageView) findViewById(R.id.imageView2);
        huwaiView = (ImageView) findViewById(R.id.imageView3);
        shenghuoView = (ImageView) findViewById(R.id.imageView4);
        lipinView = (ImageView) findViewById(R.id.imageView5);
        guangguangView = (ImageView) findViewById(R.id.imageView6);
        // All six images share this activity as listener; onClick tells them apart by view id.
        shumaView.setOnClickListener(this);
        peishiView.setOnClickListener(this);
        huwaiView.setOnClickListener(this);
        shenghuoView.setOnClickListener(this);
        lipinView.setOnClickListener(this);
        guangguangView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
                // getDrawable builds a new Drawable on each call, so comparing the objects would
                // fail; their ConstantState is compared instead, since drawables from the same
                // resource share one state in the Resources cache. Normal image here, so switch to
                // the selected one.
                if (getResources().getDrawable(R.drawable.shuma).getConstantState()
                        .equals(shumaView.getBackground().getConstantState())) {
                    shumaView.setBackgroundResource(R.drawable.shuma_on);
                } else if (getResources().getDrawable(R.drawable.shuma_on).getConstantState()
                        .equals(shumaView.getBackground().getConstantState())) {
                    // Already selected, so go back to the normal image; a background matching
                    // neither resource stays unchanged.
                    shumaView.setBackgroundResource(R.drawable.shuma);
                }
                break;
            case R.id.imageView2:
                // Same toggle for the second image, between peishi and peishi_on.
                if (getResources().getDrawable(R.drawable.peishi).getConstantState()
                        .equals(peishiView.getBackground().getConstantState())) {
                    peishiView.setBackgroundResource(R.drawable.peishi_on);
                } else if (getResources().getDrawable(R.drawable.peishi_on).getConstantState()
                        .equals(peishiView.getBackground().getConstantState())) {
                    peishiView.setBackgroundResource(R.drawable.peishi);
                }
                break;
            case R.id.imageView3:
                // Same toggle for the third image, between huwai and huwai_on.
                if (getResources().getDrawable(R.drawable.huwai).getConstantState()
                        .equals(huwaiView.getBackground().getConstantState())) {
                    huwaiView.setBackgroundResource(R.drawable.huwai_on);
                } else if (getResources().getDrawable(R.drawable.huwai_on).getConstantState()
                        .equals(huwaiView.getBackground().getConstantState())) {
                    huwaiView.setBackgroundResource(R.drawable.huwai);
                }
                break;
            case R.id.imageView4:
                // Same toggle for the fourth image, between shenghuo and shenghuo_on.
                if (getResources().getDrawable(R.drawable.shenghuo).getConstantState()
                        .equals(shenghuoView.getBackground().getConstantState())) {
                    shenghuoView.setBackgroundResource(R.drawable.shenghuo_on);
                } else if (getResources().getDrawable(R.drawable.shenghuo_on).getConstantState()
                        .equals(shenghuoView.getBackground().getConstantState())) {
                    shenghuoView.setBackgroundResource(R.drawable.shenghuo);
                }
                break;
            case R.id.imageView5:
                // Same toggle for the fifth image, between lipin and lipin_on.
                if (getResources().getDrawable(R.drawable.lipin).getConstantState()
                        .equals(lipinView.getBackground().getConstantState())) {
                    lipinView.setBackgroundResource(R.drawable.lipin_on);
                } else if (getResources().getDrawable(R.drawable.lipin_on).getConstantState()
                        .equals(lipinView.getBackground().getConstantState())) {
                    lipinView.setBackgroundResource(R.drawable.lipin);
                }
                break;
            case R.id.imageView6:
                // Same toggle for the sixth image, between guangguang and guangguang_on.
                if (getResources().getDrawable(R.drawable.guangguang).getConstantState()
                        .equals(guangguangView.getBackground().getConstantState())) {
                    guangguangView.setBackgroundResource(R.drawable.guangguang_on);
                } else if (getResources().getDrawable(R.drawable.guangguang_on).getConstantState()
                        .equals(guangguangView.getBackground().getConstantState())) {
                    guangguangView.setBackgroundResource(R.drawable.guangguang);
                }
                break;
            // Clicks from any other view change nothing.
            default:
                break;
        }
    }

}
