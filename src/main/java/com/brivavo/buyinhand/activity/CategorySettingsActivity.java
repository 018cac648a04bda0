/*
 * Lets the user pick category preferences on a six-cell grid and sends them to
 * /User/submitCategoryPrefer. onCreate runs initViews to bind the layout, then initData to pair
 * each icon with a category id, fill the adapter and start a countdown, and then attaches the item
 * click listener. The right header button inspects each grid cell's image and submits the ids of
 * cells whose image is empty as a comma-separated list. It adds the stored login's user id when
 * one exists. Time spent on the screen is reported to Umeng analytics on resume and pause.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.CategorySettingsAdapter;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.CategorySettingEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 类别设置 @类别设置界面
 * 
 */

public class CategorySettingsActivity extends Activity implements
		OnClickListener {

	// ****************************************************member****************************************************

	private GridView gridView;
	/**
	 * Matched to catIds by index; its length bounds both the setup loop and the submit loop, so
	 * catIds needs at least as many entries.
	 */
	private Drawable[] icons;
	private List<CategorySettingEntity> categories;
	private String[] catIds = { "1", "5", "6", "7", "8", "0" };
	ImageView backgroundImage;
	CategorySettingsAdapter adapter;
	String source = "fromWelcome";

	// ****************************************************logic********************************************************

	/**
	 * initViews:(初始化界面).
	 */
	private void initViews() {
		setContentView(R.layout.category_settings);
		findViewById(R.id.heading_title_lt_btn).setOnClickListener(this);
		findViewById(R.id.heading_title_rt_btn).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		backgroundImage = (ImageView) findViewById(R.id.category_settings_backgroud);
	}

	/**
	 * initData:(初始化数据).
	 */
	private void initData() {
		source = getIntent().getExtras().getString("intent_key1");
		icons = new Drawable[] {

		getResources().getDrawable(R.drawable.flight_icon),
				getResources().getDrawable(R.drawable.miaonvbaiwu),
				getResources().getDrawable(R.drawable.sport_icon),
				getResources().getDrawable(R.drawable.life_icon),
				getResources().getDrawable(R.drawable.present_icon),
				getResources().getDrawable(R.drawable.bag_icon) };

		categories = new ArrayList<CategorySettingEntity>();

		// Cell i gets icons[i] and catIds[i], so grid position i stands for category catIds[i].
		for (int i = 0; i < icons.length; i++) {
			CategorySettingEntity cat = new CategorySettingEntity();
			cat.setCat_id(catIds[i]);
			cat.setDrawable(icons[i]);
			categories.add(cat);
		}

		adapter = new CategorySettingsAdapter(this, categories);
		gridView.setAdapter(adapter);

		ViewUtil.fitGridHeight(gridView, this);

		// Counts down 3500 ms in 1000 ms ticks; what happens on each tick and at the end is up to
		// HideTipCountDownTimer.
		HideTipCountDownTimer counter = new HideTipCountDownTimer(this, 3500,
				1000);

		counter.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heading_title_lt_btn:
			finish();
			break;
		case R.id.heading_title_rt_btn:
			if (!ViewUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.show(getApplicationContext(), "没有连接网络");
				break;
			}

			LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			// Made non-cancelable so it cannot be dismissed while the request runs; it is handed
			// to the callback along with the activity.
			loadingDialog.setCancelable(false);

			StringBuilder catStrBuilder = new StringBuilder();

			// a category whose icon has been cleared is submitted
			for (int i = 0; i < icons.length; i++) {
				gridView.getAdapter();
				// getChildAt indexes the grid's laid-out child views, so this reads the on-screen
				// image of cell i.
				View child = (View) gridView.getChildAt(i);
				ImageView imageView = (ImageView) child
						.findViewById(R.id.imageview);
				Drawable drawable = imageView.getDrawable();

				// An emptied image marks a chosen cell. For example, empty cells 1 and 5 build
				// "5,0,", which the trailing trim turns into "5,0"; with no empty cells an empty
				// string is sent.
				if (drawable == null) {
					catStrBuilder.append(adapter.getCategory(i).getCat_id())
							.append(",");
				}

			}
			if (catStrBuilder.length() != 0) {
				catStrBuilder.deleteCharAt(catStrBuilder.length() - 1);
			}

			List list = new ArrayList();
			list.add(new BasicNameValuePair("categories", catStrBuilder
					.toString()));

			JsonReqEntity reqEntity = new JsonReqEntity();
			reqEntity.setUrl("/User/submitCategoryPrefer");
			// The user id comes from the first UserLoginInfoModel row in the local database; if
			// there is none, the request is sent without an id.
			UserLoginInfoModel user = new Select().from(UserLoginInfoModel.class)
					.executeSingle();
			if (user != null) {
				reqEntity.setUserID(user.userId);
			}
			reqEntity.setReqBody(list);
			reqEntity.setResClass(NoOutputEntity.class);

			new ApiCaller().execute(reqEntity, new CategorySaveCallback(this,
					loadingDialog));

		// The submit case has no break after execute, so it falls through to here, where default
		// only breaks.
		default:
			break;
		}
	}

	// ****************************************************implements****************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData uses gridView, so initViews has to run before it.
		initViews();
		initData();
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));

	}

	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so Umeng can time each visit to this screen.
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
